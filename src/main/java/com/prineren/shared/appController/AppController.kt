/*
 * Keeps one process-wide AppController, which init creates and get returns. It derives the server
 * addresses from the saved or built-in school URL, and the session ids from the saved user. Every
 * getter reads SharedPrefsManager again, so a change of school or a sign-out shows at the next
 * call.
 */
package com.prineren.shared.appController

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.prineren.shared.sharedPrefs.SharedPrefsManager
import com.prineren.shared.sharedPrefs.SignedInUser
import java.lang.ref.WeakReference

/**
 * The app's settings and the signed-in session. The school's address saved in SharedPrefsManager,
 * when there is one, takes the place of the one the app is built with.
 */
class AppController private constructor(
    private val contextReference: WeakReference<out Context>,
    private val defaultUrl: String,
    val versionName: String,
    val versionCode: Int,
    val packageName: String
) : AppControllerContract {

    /**
     * Throws NullPointerException once the referenced context has been collected.
     */
    val context: Context get() = contextReference.get()!!

    /**
     * The queue is built from context on first use and is then reused for every request on this
     * instance.
     */
    val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(context) }

    /** The school's server address, always ending with "/". */
    private val schoolUrl: String
        get() = (SharedPrefsManager.getSchoolUrl() ?: defaultUrl).trimEnd('/') + "/"

    /**
     * Trailing slashes are cut and one is added back, so a saved "S//" gives "S/", baseURL
     * "S/api/" and mediaUrl "S/media/".
     */
    val domainUrl: String get() = schoolUrl
    val baseURL: String get() = schoolUrl + "api/"
    val mediaUrl: String get() = schoolUrl + "media/"

    val user: SignedInUser? get() = SharedPrefsManager.getUser()
    val isLoggedIn: Boolean get() = user != null

    /**
     * Without a signed-in user, these give empty strings, and userType falls back to Student.
     */
    override fun getUserId() = user?.userId.orEmpty()
    override fun deviceId() = user?.deviceId.orEmpty()
    override fun getAuthenticationId() = user?.authenticationId.orEmpty()
    override fun getSchoolId() = user?.schoolId.orEmpty()
    override fun getStudentId() = user?.studentId.orEmpty()
    override fun userType() = user?.userType ?: UserType.Student

    companion object {
        private var instance: AppController? = null

        fun init(context: WeakReference<out Context>, baseUrl: String, versionName: String, versionCode: Int, packageName: String) {
            // The previous instance's queue is stopped, so its pending requests are not processed
            // after the replacement.
            instance?.requestQueue?.stop()
            instance = AppController(context, baseUrl, versionName, versionCode, packageName)
        }

        fun get(): AppController = instance ?: throw IllegalStateException("AppController.init was not called")
    }
}
