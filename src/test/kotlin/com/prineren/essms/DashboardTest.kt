/*
 * Drives MainDashboardActivity under Robolectric against a PortalServer for each user type. Each
 * test signs in, builds the activity with open and waits with TestPortal.idleUntil for the grid,
 * the error view or the finish to appear. tileViews reads the RecyclerView's laid-out children
 * that hold a module title, which leaves out the banner row, and tiles turns those views into
 * title and badge pairs. Tile clicks are checked through the next started activity, the saved
 * user, the finishing state and the latest toast.
 */
package com.prineren.essms

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prineren.essms.modules.attendance.teacher.TeacherMarkAttendanceActivity
import com.prineren.essms.modules.dashboard.MainDashboardActivity
import com.prineren.shared.sharedPrefs.SharedPrefsManager
import com.prineren.stub.PortalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun teachersDashboardShowsHerModulesAndBannersAndAttendanceOpensMarking() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        val activity = open()
        // The grid only fills once the modules answer has arrived, so the wait is on the tiles.
        assertTrue(TestPortal.idleUntil { tiles(activity).isNotEmpty() })
        assertEquals("Anita Sharma", text(activity, R.id.home_header_title_tv))
        assertEquals("Mathematics Teacher", text(activity, R.id.home_header_detail_tv))
        assertTrue(text(activity, R.id.home_news_tv).startsWith("School reopens after the summer break"))
        // The order is asserted exactly; a badge count is expected only on the tiles that have
        // one.
        assertEquals(listOf("Attendance" to null, "Self Punch" to null, "Homework" to "2", "Diary" to "1",
            "News" to "1", "Logout" to null), tiles(activity))

        val grid = activity.findViewById<RecyclerView>(R.id.home_recyclerView)
        // Position 0 takes a span of 3; it is the banner row whose banners are read next.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        val banners = grid.getChildAt(0).findViewById<ViewGroup>(R.id.home_banner_container_ll)
        assertEquals(listOf("Welcome back to school", "Maths worksheet week"),
            (0 until banners.childCount).map { (banners.getChildAt(it).findViewById<TextView>(R.id.home_banner_title_tv)).text.toString() })
        // Module icons, banner images and the photo come from the server's media.
        assertTrue(TestPortal.idleUntil { tileViews(activity).dropLast(1).all { it.findViewById<ImageView>(R.id.home_viewHolder_icon).drawable != null } })
        // Only the file name after the last slash of each recorded request is compared.
        assertTrue(server.requests.map { it.substringAfterLast('/') }
            .containsAll(listOf("icon-attendance.png", "icon-news.png", "banner.png", "worksheet.png", "avatar.png")))

        tile(activity, "Attendance").performClick()
        // For a teacher, the Attendance tile starts the marking screen.
        assertEquals(TeacherMarkAttendanceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun studentSeesTheStudentsModulesAndAttendanceIsNotMarking() = PortalServer().use { server ->
        TestPortal.signIn(server, "student")
        val activity = open()
        assertTrue(TestPortal.idleUntil { tiles(activity).isNotEmpty() })
        assertEquals("Riya Kapoor", text(activity, R.id.home_header_title_tv))
        assertEquals(listOf("Homework" to "1", "Attendance" to null, "Diary" to null, "Fees" to "1",
            "My Teacher" to null, "Logout" to null), tiles(activity))
        // The modules request is expected to carry the Student user type.
        assertTrue(server.requests.any { "UserWiseModules" in it && "UserType=Student" in it })

        // A student's Attendance is the detail screen, which this program does not hold.
        tile(activity, "Attendance").performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        // The Logout tile signs out without the forced-logout notice.
        tile(activity, "Logout").performClick()
        // Signing out clears the saved user and finishes the dashboard, and no toast appears.
        assertNull(SharedPrefsManager.getUser())
        assertTrue(activity.isFinishing)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun failureShowsTheErrorViewAndRetryFillsTheGridWhileATooOldAppIsNotShownAsAnError() = PortalServer().use { server ->
        TestPortal.signIn(server, "staff")
        // Only the first modules request fails with 500; the retry gets the normal answer.
        server.failNext("UserWiseModules", 500, "Database is down")
        val activity = open()
        val errorView = activity.findViewById<View>(R.id.home_error_view)
        assertTrue(TestPortal.idleUntil { errorView.visibility == View.VISIBLE })
        assertEquals("Database is down", text(activity, R.id.list_error_message_tv))
        // The grid is hidden while the error view is up.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_recyclerView).visibility)
        // No photo saved: the placeholder shows.
        assertNotNull(activity.findViewById<ImageView>(R.id.home_header_profile_imgView).drawable)

        activity.findViewById<View>(R.id.list_error_retry_btn).performClick()
        assertTrue(TestPortal.idleUntil { tiles(activity).isNotEmpty() })
        // Staff get their own module set, compared by title only.
        assertEquals(listOf("Self Punch", "Leave", "News", "Logout"), tiles(activity).map { it.first })
        assertEquals(View.GONE, errorView.visibility)

        // A minimum version above the app's own makes the next dashboard see a too-old app.
        server.minimumAppVersion = "99.0"
        // Kept so that the wait below is on the new screen's loader and not on the first
        // dashboard's.
        val firstLoader = ShadowDialog.getLatestDialog()
        val old = open()
        // The answer is in when this screen's loader is gone.
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader !== firstLoader && TestPortal.idleUntil { !loader.isShowing })
        assertEquals(View.GONE, old.findViewById<View>(R.id.home_error_view).visibility)
        assertNull(ShadowToast.getLatestToast())
        assertFalse(old.isFinishing)
    }

    @Test
    fun sessionRefusedByTheServerLogsOut() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        // The server no longer knows the saved authentication id (Volley asks twice on a 401).
        SharedPrefsManager.saveUser(SharedPrefsManager.getUser()!!.copy(authenticationId = "expired"))
        val activity = open()
        // The activity finishing is the sign that the forced logout happened.
        assertTrue(TestPortal.idleUntil { activity.isFinishing })
        assertNull(SharedPrefsManager.getUser())
        assertEquals("Your session has ended, please sign in again.", ShadowToast.getTextOfLatestToast())
    }

    /**
     * setup runs create, start and resume and returns the activity; data arrives later, so every
     * caller waits afterwards.
     */
    private fun open() = Robolectric.buildActivity(MainDashboardActivity::class.java).setup().get()

    private fun text(activity: MainDashboardActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Only laid-out children are seen, and rows without a module title, such as the banner row,
     * are dropped.
     */
    private fun tileViews(activity: MainDashboardActivity): List<View> {
        val grid = activity.findViewById<RecyclerView>(R.id.home_recyclerView)
        return (0 until grid.childCount).map { grid.getChildAt(it) }.filter { it.findViewById<View>(R.id.home_viewHolder_title) != null }
    }

    /**
     * first throws NoSuchElementException when no tile has that title, which fails the test.
     */
    private fun tile(activity: MainDashboardActivity, name: String) =
        tileViews(activity).first { it.findViewById<TextView>(R.id.home_viewHolder_title).text == name }

    /** Each tile's title and its badge's count (null when the badge is hidden). */
    private fun tiles(activity: MainDashboardActivity) = tileViews(activity).map {
        // takeIf gives null for a hidden badge, while a shown badge gives its count text as it
        // stands.
        val badge = it.findViewById<View>(R.id.home_viewHolder_badge_ll)
        it.findViewById<TextView>(R.id.home_viewHolder_title).text.toString() to
            it.findViewById<TextView>(R.id.home_viewHolder_badge_count_tv).text.toString().takeIf { badge.visibility == View.VISIBLE }
    }
}
