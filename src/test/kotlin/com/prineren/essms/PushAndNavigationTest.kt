/*
 * Four tests check, under Robolectric with a local PortalServer, how the app's shell handles
 * pushes, sessions and navigation. The first is how AppFirebaseInstanceIdService stores a push
 * token and turns FCM notification messages into system notifications, whose tap intents depend on
 * whether a user is signed in. The second is how a rejected authentication id signs the user out
 * of the dashboard. The third is which Segue values Navigator turns into activity starts, and the
 * fourth is that a data-only message shows nothing. Sessions are set directly through
 * TestPortal.signIn and SharedPrefsManager, so no sign-in screen runs. Notifications and started
 * activities are read back through Robolectric shadows.
 */
package com.prineren.essms

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prineren.essms.common.widgets.AttachmentViewActivity
import com.prineren.essms.firebase.AppFirebaseInstanceIdService
import com.prineren.essms.modules.attendance.teacher.TeacherMarkAttendanceActivity
import com.prineren.essms.modules.dashboard.MainDashboardActivity
import com.prineren.essms.modules.selfPunch.add.AddSelfPunchActivity
import com.prineren.essms.modules.selfPunch.grid.SelfPunchGridActivity
import com.prineren.essms.navigation.AddSelfPunchExtra
import com.prineren.essms.navigation.LogoutExtra
import com.prineren.essms.navigation.Navigator
import com.prineren.essms.navigation.Segue
import com.prineren.essms.navigation.WebViewExtra
import com.prineren.shared.appController.AppController
import com.prineren.shared.sharedPrefs.SharedPrefsManager
import com.prineren.stub.PortalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class PushAndNavigationTest {
    /**
     * The Robolectric application, new for each test method; the push test also checks that
     * AppController hands out this same instance.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read takes the shadow of the current NotificationManager rather than one
     * held from construction.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers an FCM message to the declared service the way the platform hands it over. */
    private fun deliver(id: String, vararg keys: Pair<String, String>) {
        // A new service per delivery, created through its lifecycle before it is handed the
        // intent.
        val service = Robolectric.buildService(AppFirebaseInstanceIdService::class.java).create().get()
        // Each message gets its own id, and every key and value pair becomes a string extra of the
        // RECEIVE intent.
        val extras = Bundle().apply { putString("google.message_id", id); keys.forEach { putString(it.first, it.second) } }
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras))
    }

    /**
     * The gcm.notification.e key set to "1" is what makes FCM treat this as a notification message
     * with a title, body and click action; aDataOnlyMessageShowsNothing sends keys without that
     * prefix.
     */
    private fun notice(id: String) = deliver(id, "gcm.notification.e" to "1", "gcm.notification.title" to "Holiday",
        "gcm.notification.body" to "School closed on Friday", "gcm.notification.click_action" to "com.prineren.essms.NOTICE")

    /**
     * The intents saved in the notification's content PendingIntent, in order; more than one means
     * the tap opens a stack of activities.
     */
    private fun tapIntents(n: Notification) = shadowOf(n.contentIntent).savedIntents.toList()

    /**
     * Stores a token before anyone is signed in, shows a notice while signed in, then shows
     * another after the session is cleared, and checks that the tap target changes.
     */
    @Test
    fun pushTokenIsSavedAndAMessageShowsANotificationThatOpensTheApp() = PortalServer().use { server ->
        assertSame(app, AppController.get().context)
        val service = Robolectric.buildService(AppFirebaseInstanceIdService::class.java).create().get()
        // NEW_TOKEN with a token extra is how FCM hands a fresh token to the service, which must
        // write it to SharedPrefsManager.
        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-1"))
        assertEquals("fcm-1", SharedPrefsManager.getFcmToken())

        TestPortal.signIn(server, "teacher")
        notice("m1")
        // single() fails when the message produced no notification or more than one.
        val shown = notifications.allNotifications.single()
        assertEquals("Holiday", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("School closed on Friday", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.mipmap.ic_launcher, shown.smallIcon.resId)
        val signedIn = tapIntents(shown)
        // Signed in, the tap opens a two-intent stack: an explicit dashboard intent, then an
        // intent with no component that carries the message's click action.
        assertEquals(listOf(MainDashboardActivity::class.java.name, null), signedIn.map { it.component?.className })
        assertEquals("com.prineren.essms.NOTICE", signedIn[1].action)
        // The tap's first screen is the dashboard.
        assertEquals(MainDashboardActivity::class.java.name, app.packageManager.resolveActivity(signedIn[0], 0)!!.activityInfo.name)

        // With the user cleared, the next notice must take the signed-out branch.
        SharedPrefsManager.clearSession()
        notice("m2")
        val signedOut = tapIntents(notifications.allNotifications.single())
        // Signed out, the tap carries one MAIN/LAUNCHER intent, which the manifest also resolves
        // to the dashboard.
        assertEquals(1, signedOut.size)
        assertEquals(Intent.ACTION_MAIN, signedOut[0].action)
        assertTrue(signedOut[0].hasCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals(MainDashboardActivity::class.java.name, app.packageManager.resolveActivity(signedOut[0], 0)!!.activityInfo.name)
    }

    @Test
    fun anExpiredSessionLogsOutClosesTheDashboardAndSaysSo() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        // Saved before the session ends, so the test can check that the logout keeps it.
        SharedPrefsManager.saveFcmToken("fcm-1")
        // Only the authentication id changes. PortalServer answers 401 when that id does not match
        // the user id, so the dashboard's requests are refused.
        SharedPrefsManager.saveUser(SharedPrefsManager.getUser()!!.copy(authenticationId = "ended-on-server"))
        val dashboard = Robolectric.buildActivity(MainDashboardActivity::class.java).setup().get()
        // The dashboard must finish itself after the 401; idleUntil gives false after 10 seconds
        // if it never does.
        assertTrue(TestPortal.idleUntil { dashboard.isFinishing })
        // The logout clears only the signed-in user: the push token and the school address must
        // survive it.
        assertNull(SharedPrefsManager.getUser())
        assertEquals("fcm-1", SharedPrefsManager.getFcmToken())
        assertEquals(server.base, SharedPrefsManager.getSchoolUrl())
        // The toast text must match exactly, so a changed string resource fails this test.
        assertEquals("Your session has ended, please sign in again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun navigatorOpensOnlyTheScreensThisProgramHolds() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        val from = Robolectric.buildActivity(MainDashboardActivity::class.java).setup().get()
        val started = shadowOf(from)
        // Starts the segue and returns the next start the shadow recorded, or null when the segue
        // started nothing; each call uses up one recorded start.
        fun opens(segue: Segue): Intent? { Navigator.navigateTo(segue, from); return started.nextStartedActivity }

        assertEquals(MainDashboardActivity::class.java.name, opens(Segue.Dashboard)!!.component!!.className)
        assertEquals(TeacherMarkAttendanceActivity::class.java.name, opens(Segue.MarkAttendance)!!.component!!.className)
        val grid = opens(Segue.SelfPunchGrid)!!
        assertEquals(SelfPunchGridActivity::class.java.name, grid.component!!.className)
        // The grid's calendar reads today's date through ThreeTen's zone data.
        Robolectric.buildActivity(SelfPunchGridActivity::class.java, grid).setup()
        // LocalDate.now() needs ThreeTen's zone rules for the default zone, so reaching the next
        // line shows they are loaded in this test process.
        LocalDate.now()

        // AddSelfPunch goes through a start for result, so its start is read from the for-result
        // list together with its request code and its serializable extra.
        Navigator.navigateTo(Segue.AddSelfPunch(AddSelfPunchExtra("E7")), from)
        val forResult = started.nextStartedActivityForResult
        assertEquals(AddSelfPunchActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals(Navigator.ADD_SELF_PUNCH_REQUEST_CODE, forResult.requestCode)
        assertEquals(AddSelfPunchExtra("E7"), forResult.intent.getSerializableExtra(Navigator.ADD_SELF_PUNCH_EXTRA))
        // Robolectric lists a for-result start in both lists; taking it off the plain list here
        // keeps the next opens() call from returning it.
        started.nextStartedActivity // the same start, also listed among plain starts

        // The received extra must equal the one built here, so every field of WebViewExtra reaches
        // AttachmentViewActivity.
        val page = WebViewExtra("Fees", server.mediaUrl("receipt.pdf"), true, "pdf", "receipt.pdf")
        val web = opens(Segue.WebView(page))!!
        assertEquals(AttachmentViewActivity::class.java.name, web.component!!.className)
        assertEquals(page, web.getParcelableExtra<WebViewExtra>("web_view_extras"))

        // None of these segues may start an activity; a stray start would also show up in the next
        // opens() call.
        listOf(Segue.Profile, Segue.Update, Segue.TestingModule, Segue.DownloadStorage, Segue.Login, Segue.Browser("http://x"))
            .forEach { assertNull(opens(it)) }

        // A logout the user chose: signed out and closed, without the session-ended toast.
        Navigator.navigateTo(Segue.Logout(LogoutExtra(false)), from)
        assertTrue(from.isFinishing)
        assertNull(SharedPrefsManager.getUser())
        // ShadowToast is reset between tests, so null here means this logout raised no toast at
        // all.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDataOnlyMessageShowsNothing() {
        // Keys without the gcm.notification prefix make a data message, which the service must not
        // turn into a notification.
        deliver("d1", "news_id" to "7", "title" to "Holiday")
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
