package com.prineren.essms

import android.os.Looper
import com.prineren.shared.appController.UserType
import com.prineren.shared.sharedPrefs.SharedPrefsManager
import com.prineren.shared.sharedPrefs.SignedInUser
import com.prineren.stub.PortalServer
import org.robolectric.Shadows.shadowOf

/** Signs a seeded user of the portal stand-in in, as the sign-in would, and waits for answers. */
object TestPortal {
    fun signIn(server: PortalServer, key: String) {
        val u = server.user(key)
        SharedPrefsManager.saveSchoolUrl(server.base)
        SharedPrefsManager.saveUser(
            SignedInUser(u.userId, u.deviceId, u.authenticationId, u.schoolId, u.studentId,
                UserType.valueOf(u.userType), u.name, u.detail, u.image)
        )
    }

    /** Runs the main looper (where Volley and Glide answer) until done or the time is up. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        // Uses the wall clock, because answers come from real server threads; the 20 ms sleep
        // gives them time to arrive.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check at the deadline; a timeout returns false rather than throwing.
        return done()
    }
}
