/*
 * Drives the self-punch screens against a local PortalServer. SelfPunchGridActivity asks the
 * portal for one employee's punches on the date picked in its calendar and lists them.
 * AddSelfPunchActivity saves a new punch and returns RESULT_OK, after which the grid loads again.
 * The tests seed punches by calling the portal's save route directly. They read the grid's state
 * from its status strip, error view and RecyclerView, and read the calendar by walking its views
 * for TextViews tagged with a LocalDate. Dates come from LocalDate.now(), so the month shown and
 * the second test day depend on the day the tests run.
 */
package com.prineren.essms

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prineren.essms.calendar.CalendarView
import com.prineren.essms.modules.selfPunch.add.AddSelfPunchActivity
import com.prineren.essms.modules.selfPunch.grid.SelfPunchGridActivity
import com.prineren.essms.navigation.AddSelfPunchExtra
import com.prineren.essms.navigation.Navigator
import com.prineren.stub.PortalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SelfPunchTest {
    /**
     * JUnit makes a new instance for each test method, so each test uses the date at its own
     * start.
     */
    private val today = LocalDate.now()
    // Another day of the shown month (the activity hides the month arrows).
    private val otherDay = if (today.dayOfMonth == 1) today.plusDays(1) else today.withDayOfMonth(1)

    @Test
    fun gridShowsTodaysPunchesAndAPickedDaysOnTheCalendar() = PortalServer().use { server ->
        TestPortal.signIn(server, "staff")
        // One punch today and two on otherDay, so row counts of 1 and 2 tell the two days' lists
        // apart.
        punchOnServer(server, today, "09:00")
        punchOnServer(server, otherDay, "08:00")
        punchOnServer(server, otherDay, "13:00")
        val grid = openGrid()
        // rows() gives -1 while the list is hidden, so this waits for a visible list holding
        // exactly today's one punch.
        assertTrue(TestPortal.idleUntil { rows(grid) == 1 })
        assertEquals("Showing Result for date : $today", status(grid))
        // The grid must ask for employee 502, the same id punchOnServer saves under, on today's
        // date.
        assertTrue(server.requests.last().endsWith("EmployeeId=502&PunchDate=$today"))

        // Calendar: this month's days in rows of 7, today marked and selected, no arrows.
        val calendar = grid.findViewById<CalendarView>(R.id.self_punch_grid_calendarView)
        // Only in-month cells carry a LocalDate tag, so their count equals the month's length, for
        // example 30 cells in a 30-day month.
        val days = dayCells(calendar)
        assertEquals(YearMonth.from(today).lengthOfMonth(), days.size)
        // Each cell's grandparent must hold 7 children, one per weekday column.
        days.forEach { assertEquals(7, ((it.parent as View).parent as ViewGroup).childCount) }
        // Cells are tagged with their own LocalDate, so a day's cell is found by equality with a
        // date.
        val todayCell = days.single { it.tag == today }
        assertEquals(Typeface.BOLD, todayCell.typeface.style)
        // The cast fails the test unless today's cell is filled with a plain ColorDrawable in the
        // toolbar color.
        assertEquals(ContextCompat.getColor(grid, R.color.toolbar_color), (todayCell.background as ColorDrawable).color)
        assertFalse(texts(calendar).any { it == "<" || it == ">" })
        // The selection dots are the views with a GradientDrawable background: one per day, all
        // but the selected day's hidden.
        val dots = all(calendar).filter { it.background is GradientDrawable }
        assertEquals(days.size, dots.size)
        assertEquals(1, dots.count { it.visibility == View.VISIBLE }) // under the selected day

        // Clicking another day must send a new request for that date; with two punches saved
        // there, the list grows to 2 rows.
        days.single { it.tag == otherDay }.performClick()
        assertTrue(TestPortal.idleUntil { rows(grid) == 2 })
        assertEquals("Showing Result for date : $otherDay", status(grid))
        assertTrue(server.requests.last().endsWith("PunchDate=$otherDay"))
        // containsAll is used because each row also shows its date, out time and remark.
        assertTrue(rowTexts(grid).containsAll(listOf("In: 08:00", "In: 13:00")))
    }

    @Test
    fun addedPunchIsListedInTheGridForItsDay() = PortalServer().use { server ->
        TestPortal.signIn(server, "staff")
        val grid = openGrid()
        // Waits for the first load to end in its empty-day error before the add button is used.
        assertTrue(TestPortal.idleUntil { errorShown(grid) })

        // The toolbar's right button starts AddSelfPunchActivity for a result; its own intent
        // builds the add screen, so the add screen reads the extra the grid sent.
        grid.findViewById<View>(R.id.toolbar_right_btn).performClick()
        val started = shadowOf(grid).nextStartedActivityForResult
        assertEquals(Navigator.ADD_SELF_PUNCH_REQUEST_CODE, started.requestCode)
        val add = Robolectric.buildActivity(AddSelfPunchActivity::class.java, started.intent).setup().get()
        // The add screen fills its date field with today's date.
        assertEquals(today.toString(), add.findViewById<EditText>(R.id.add_self_punch_date_et).text.toString())
        add.findViewById<EditText>(R.id.add_self_punch_in_time_et).setText("07:45")
        add.findViewById<EditText>(R.id.add_self_punch_remark_et).setText("Gate duty")
        add.findViewById<View>(R.id.add_self_punch_save_btn).performClick()
        // The save is answered asynchronously, so the test idles until the screen finishes, and it
        // must finish with RESULT_OK.
        assertTrue(TestPortal.idleUntil { add.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // The two activities were built separately, so the result is handed to the grid by hand;
        // RESULT_OK makes it load the day again.
        shadowOf(grid).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(TestPortal.idleUntil { rows(grid) == 1 })
        // Row texts in order: date, in time, an out time of "-" because none was entered, and the
        // remark.
        assertEquals(listOf(today.toString(), "In: 07:45", "Out: -", "Gate duty"),
            rowTexts(grid))
    }

    @Test
    fun emptyDayAndMissingFieldsEndInAnErrorAndStaffOnlyData() = PortalServer().use { server ->
        TestPortal.signIn(server, "staff")
        val grid = openGrid()
        assertTrue(TestPortal.idleUntil { errorShown(grid) })
        // An empty day is shown as this message, with the list itself GONE rather than shown
        // empty.
        assertEquals("No punches found for $today", errorText(grid))
        assertEquals(View.GONE, grid.findViewById<View>(R.id.self_punch_grid_recyclerView).visibility)

        // An intent built directly, with the extra carrying employee id 502.
        val intent = Intent(grid, AddSelfPunchActivity::class.java)
            .putExtra(Navigator.ADD_SELF_PUNCH_EXTRA, AddSelfPunchExtra("502"))
        val add = Robolectric.buildActivity(AddSelfPunchActivity::class.java, intent).setup().get()
        add.findViewById<View>(R.id.add_self_punch_save_btn).performClick() // no punch-in time
        // The validation toast comes without any request: the server log must show no save call.
        assertTrue(TestPortal.idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("Enter punch date and punch-in time", ShadowToast.getTextOfLatestToast())
        // The screen stays open after the refusal.
        assertFalse(add.isFinishing)
        assertFalse(server.requests.any { it.contains("SaveEmployeeSelfPunch") })

        // A student has no employee record: the refusal is shown and the add button opens nothing.
        TestPortal.signIn(server, "student")
        // Signing in again overwrites the saved user, so the new grid asks as the student; the
        // portal refuses with 403 and this message, which the grid shows as its error.
        val student = openGrid()
        assertTrue(TestPortal.idleUntil { errorShown(student) })
        assertEquals("Only staff members have punch data", errorText(student))
        student.findViewById<View>(R.id.toolbar_right_btn).performClick()
        // For a student the button starts nothing, so the for-result list is empty and gives null.
        assertNull(shadowOf(student).nextStartedActivityForResult)
    }

    /**
     * Builds the grid through create, start and resume, with no intent extras.
     */
    private fun openGrid() = Robolectric.buildActivity(SelfPunchGridActivity::class.java).setup().get()

    /** A punch recorded on the portal beforehand (as another device would). */
    private fun punchOnServer(server: PortalServer, date: LocalDate, inTime: String) {
        // Sends the same GET the app sends, with the staff user's own credentials, so the punch is
        // in the portal's memory before the grid loads; readText fails the test on any error
        // status.
        val u = server.user("staff")
        URL("${server.base}api/Teacher/SaveEmployeeSelfPunch?UserID=${u.userId}&DeviceId=${u.deviceId}" +
            "&authenticationID=${u.authenticationId}&EmployeeId=502&PunchDate=$date&PunchInTime=$inTime").readText()
    }

    /**
     * Gives -1 while the list is not VISIBLE, so an empty or error state never matches a row count
     * of 0 or more.
     */
    private fun rows(grid: Activity) = grid.findViewById<RecyclerView>(R.id.self_punch_grid_recyclerView)
        .let { if (it.visibility == View.VISIBLE) it.adapter!!.itemCount else -1 }

    /** The texts of the grid's rows, after a layout pass. */
    private fun rowTexts(grid: Activity) = grid.findViewById<RecyclerView>(R.id.self_punch_grid_recyclerView).let {
        // A RecyclerView binds row views only during layout; measuring and laying it out at 1080 ×
        // 1920 px makes it create the visible rows so their texts can be read.
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
        texts(it)
    }

    private fun status(grid: Activity) = grid.findViewById<TextView>(R.id.status_bar_strip_tv).text.toString()

    private fun errorShown(grid: Activity) =
        grid.findViewById<View>(R.id.self_punch_grid_error_view).visibility == View.VISIBLE

    private fun errorText(grid: Activity) = grid.findViewById<TextView>(R.id.list_error_message_tv).text.toString()

    /**
     * The view followed by all its descendants, depth first in child order.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(v: View) = all(v).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Day cells are exactly the TextViews tagged with a LocalDate.
     */
    private fun dayCells(calendar: View) = all(calendar).filterIsInstance<TextView>().filter { it.tag is LocalDate }
}
