package com.prineren.essms.navigation

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.prineren.core.BaseActivity
import com.prineren.essms.common.widgets.AttachmentViewActivity
import com.prineren.essms.modules.attendance.teacher.TeacherMarkAttendanceActivity
import com.prineren.essms.modules.dashboard.MainDashboardActivity
import com.prineren.essms.modules.selfPunch.add.AddSelfPunchActivity
import com.prineren.essms.modules.selfPunch.grid.SelfPunchGridActivity
import com.prineren.shared.sharedPrefs.SharedPrefsManager

/**
 * Opens the screens this program holds. Every other Segue names a screen outside it, so
 * navigateTo opens nothing for those.
 */
object Navigator {
    /**
     * Must differ from the other request codes the calling activity handles in its results.
     */
    const val ADD_SELF_PUNCH_REQUEST_CODE = 101
    /**
     * The key under which AddSelfPunchActivity reads back its AddSelfPunchExtra.
     */
    const val ADD_SELF_PUNCH_EXTRA = "add_self_punch_extra"
    /**
     * Must stay equal to the key that AttachmentViewActivity reads, as named in WebViewExtra's
     * doc.
     */
    const val WEB_VIEW_EXTRA = "web_view_extras"

    fun navigateTo(segue: Segue, activity: BaseActivity) {
        when (segue) {
            Segue.Dashboard -> activity.startActivity(getDashboardIntent(activity))
            Segue.MarkAttendance -> activity.startActivity(
                Intent(activity, TeacherMarkAttendanceActivity::class.java)
            )
            Segue.SelfPunchGrid -> activity.startActivity(
                Intent(activity, SelfPunchGridActivity::class.java)
            )
            is Segue.AddSelfPunch -> {
                val intent = Intent(activity, AddSelfPunchActivity::class.java)
                // AddSelfPunchExtra is Serializable, so this uses the Serializable putExtra
                // overload.
                intent.putExtra(ADD_SELF_PUNCH_EXTRA, segue.extra)
                // SelfPunchGridActivity reloads the day's punches when this returns.
                activity.startActivityForResult(intent, ADD_SELF_PUNCH_REQUEST_CODE)
            }
            is Segue.WebView -> {
                val intent = Intent(activity, AttachmentViewActivity::class.java)
                // WebViewExtra is Parcelable, so this uses the Parcelable putExtra overload.
                intent.putExtra(WEB_VIEW_EXTRA, segue.extra)
                activity.startActivity(intent)
            }
            is Segue.Logout -> logout(segue.extra, activity)
            else -> {
                // A screen outside this program: nothing to open.
            }
        }
    }

    fun getDashboardIntent(context: Context): Intent {
        return Intent(context, MainDashboardActivity::class.java)
    }

    /**
     * The sign-in screen is not part of this program, so this is the app's launch intent.
     */
    fun getLoginIntent(context: Context): Intent {
        // ACTION_MAIN with the launcher category builds the same intent the launcher uses to start
        // the app.
        return Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(context, MainDashboardActivity::class.java)
    }

    private fun logout(extra: LogoutExtra, activity: BaseActivity) {
        // The session is cleared first, so no screen that opens afterwards sees the old user.
        SharedPrefsManager.clearSession()
        if (extra.isForced) {
            // The application context keeps the toast alive after the screens close.
            Toast.makeText(
                activity.applicationContext,
                "Your session has ended, please sign in again.",
                Toast.LENGTH_LONG
            ).show()
        }
        // Closes this activity and every activity below it in the task that shares its affinity.
        activity.finishAffinity()
    }
}
