/*
 * Sets up the application singleton, the shared controller and the date-time library at start-up,
 * and tracks whether the app went to the background. A start call arms a two-second timer that
 * sets wasInBackground. A stop call within that window cancels the timer, and every stop call
 * clears the flag.
 */
package com.prineren.essms.app

import androidx.multidex.MultiDexApplication

import com.jakewharton.threetenabp.AndroidThreeTen
import com.prineren.essms.BuildConfig
import com.prineren.shared.appController.AppController

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class App : MultiDexApplication() {

    companion object {
        private const val TAG = "Essms-App"
        /**
         * Null until onCreate runs, and the private setter means only this class assigns it.
         */
        @get:Synchronized
        var instance: App? = null
            private set
    }

    /**
     * Volatile because the timer's own thread writes it while other threads read it.
     */
    @Volatile
    var wasInBackground = false
    private var mActivityTransitionTimer: Timer? = null
    private var mActivityTransitionTimerTask: TimerTask? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppController.init(
            WeakReference(this), "https://api.campus.example", BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE, "example.essms_school"
        )
        AndroidThreeTen.init(this)
    }

    // Flags the app as backgrounded unless the timer is stopped within two seconds.
    fun startActivityTransitionTimer() {
        mActivityTransitionTimer = Timer()
        mActivityTransitionTimerTask = object : TimerTask() {
            override fun run() {
                wasInBackground = true
            }
        }
        mActivityTransitionTimer?.schedule(mActivityTransitionTimerTask, 2000)
    }

    fun stopActivityTransitionTimer() {
        mActivityTransitionTimerTask?.cancel()
        mActivityTransitionTimer?.cancel()
        // The flag is reset on every stop, so callers that need it must read it before calling
        // this.
        wasInBackground = false
    }
}
