/*
 * Checks that launching the app with a saved teacher session opens a running dashboard. It saves a
 * user through SharedPrefsManager, resolves the package's launcher activity, checks that it is
 * MainDashboardActivity and starts it with Robolectric.
 */
package com.prineren.essms

import android.content.Intent
import com.prineren.essms.app.App
import com.prineren.essms.modules.dashboard.MainDashboardActivity
import com.prineren.shared.appController.UserType
import com.prineren.shared.sharedPrefs.SharedPrefsManager
import com.prineren.shared.sharedPrefs.SignedInUser
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherActivityOpensForASignedInUser() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // The user must be saved before the activity is built. The fifth value, studentId, is
        // empty here.
        SharedPrefsManager.saveUser(SignedInUser("1", "d", "a", "s", "", UserType.Teaching, "T", "Teacher", null))
        // Falls back to an explicit MAIN/LAUNCHER query when getLaunchIntentForPackage returns
        // null.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(launch, 0)!!
        assertTrue(resolved.activityInfo.name == MainDashboardActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainDashboardActivity::class.java, launch).setup().get()
        // The activity is still running after create, start and resume with the saved session.
        assertFalse(activity.isFinishing)
    }
}
