package com.prineren.shared.sharedPrefs

import android.content.Context
import com.google.gson.Gson
import com.prineren.shared.appController.AppController
import com.prineren.shared.appController.UserType

/** The signed-in user as the sign-in saves it. */
data class SignedInUser(
    val userId: String,
    val deviceId: String,
    val authenticationId: String,
    val schoolId: String,
    val studentId: String,
    val userType: UserType,
    val name: String,
    val detail: String,
    val image: String?
)

/** What the app keeps across restarts: the session, the school's address and the push token. */
object SharedPrefsManager {
    private const val USER = "user"
    private const val SCHOOL_URL = "school_url"
    private const val FCM_TOKEN = "fcm_token"

    /**
     * Looked up on every access, so AppController is only asked for its context when a value is
     * read or written.
     */
    private val prefs
        get() = AppController.get().context.getSharedPreferences("essms_prefs", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, but reads in this process see the new value at once.
     */
    fun saveFcmToken(token: String) = prefs.edit().putString(FCM_TOKEN, token).apply()

    fun getFcmToken(): String? = prefs.getString(FCM_TOKEN, null)

    /**
     * Stored as Gson JSON keyed by field names, so renaming a SignedInUser field drops that value
     * from sessions already saved.
     */
    fun saveUser(user: SignedInUser) = prefs.edit().putString(USER, Gson().toJson(user)).apply()

    /**
     * Null when nobody has signed in or after clearSession.
     */
    fun getUser(): SignedInUser? = prefs.getString(USER, null)?.let { Gson().fromJson(it, SignedInUser::class.java) }

    fun saveSchoolUrl(url: String) = prefs.edit().putString(SCHOOL_URL, url).apply()

    fun getSchoolUrl(): String? = prefs.getString(SCHOOL_URL, null)

    /** Signs out; the school's address and the push token stay. */
    fun clearSession() = prefs.edit().remove(USER).apply()
}
