/*
 * Runs TeacherMarkAttendanceActivity against a PortalServer stub signed in as a teacher, through
 * the class and section spinners, the date picker, the student list and the save button. Each step
 * that reaches the server goes through answered, which waits until the route appears in the
 * server's request log and no dialog is showing, so assertions see the finished screen. The stub's
 * data is fixed: Class 5 and Class 6, each with sections A and B, three students in Class 5 A,
 * marking refused for Class 5 B, and no students in Class 6 B.
 */
package com.prineren.essms

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prineren.essms.modules.attendance.teacher.TeacherMarkAttendanceActivity
import com.prineren.essms.navigation.MarkAttendanceStudentExtra
import com.prineren.shared.widgets.ESSMSToolbar
import com.prineren.stub.PortalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A teacher marks a class's attendance: TeacherMarkAttendanceActivity against the portal stand-in. */
@RunWith(RobolectricTestRunner::class)
class AttendanceTest {

    @Test
    fun teacherMarksAStudentAbsentAndTheReopenShowsIt() = PortalServer().use { server ->
        var screen = open(server)
        // Index 0 of each spinner is its hint row, so class index 1 is Class 5 and index 2 is
        // Class 6.
        assertEquals(listOf("Select Class", "Class 5", "Class 6"), labels(screen.spinner(R.id.class_section_class_spinner)))
        // The date starts at today in yyyy-MM-dd.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()), screen.text(R.id.class_section_date_tv))

        screen.choose(server, 1, 1) // Class 5, section A
        assertEquals(listOf("Select Section", "A", "B"), labels(screen.spinner(R.id.class_section_section_spinner)))
        answered(server, "GetStuAttendance") { screen.submit() }
        // Every student starts present, hence absent 0, present 3, total 3.
        assertEquals(listOf("Riya Kapoor ADM-1001 P", "Aarav Mehta ADM-1002 P", "Kabir Singh ADM-1003 P"), screen.rows())
        assertEquals(listOf("0", "3", "3"), screen.counts())
        // Turned: the screen is rebuilt on the student list, which loads once more.
        answered(server, "GetStuAttendance") { screen = controller.recreate().get() }
        // The recreated screen has no class spinner, so the student list is what was restored.
        assertEquals(null, screen.findViewById<View>(R.id.class_section_class_spinner))
        assertEquals(3, screen.rows().size)

        // Row 1 is Aarav, so his status turns from P to A.
        screen.row(1).findViewById<Button>(R.id.mark_attendance_status_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the rebind must not loop nor bring the old mark back
        assertEquals("Aarav Mehta ADM-1002 A", screen.rows()[1])

        // Save: the confirmation shows and the screen goes back to the choice, whose classes reload.
        answered(server, "GetAttendanceClassList") {
            screen.saveButton().performClick()
        }
        assertEquals("Attendance Marked!", ShadowToast.getTextOfLatestToast())
        val saved = URLDecoder.decode(server.requests.single { "SaveStuAttendancejson1" in it }, "UTF-8")
        // Only Aarav (3002) is A, and the saved array keeps the list order 3001, 3002, 3003.
        assertTrue(saved, saved.endsWith("Data=[{\"id\":\"3001\",\"st\":\"P\"},{\"id\":\"3002\",\"st\":\"A\"},{\"id\":\"3003\",\"st\":\"P\"}]"))

        // Reopening the same class and section reads back what was saved: absent 1, present 2.
        screen.choose(server, 1, 1)
        answered(server, "GetStuAttendance") { screen.submit() }
        assertEquals(listOf("Riya Kapoor ADM-1001 P", "Aarav Mehta ADM-1002 A", "Kabir Singh ADM-1003 P"), screen.rows())
        assertEquals(listOf("1", "2", "3"), screen.counts())
    }

    @Test
    fun classSectionAndPermissionAreRequired() = PortalServer().use { server ->
        val screen = open(server)
        // Without a class, submitting only shows a toast.
        screen.submit()
        assertTrue(shows("Select Class"))
        screen.choose(server, 1)
        screen.submit()
        assertTrue(shows("Select Section"))
        screen.pickSection(server, 2) // section B: she teaches it but may not mark it
        assertTrue(shows("You don't have permission for this"))
        // The refusal toast is already showing, so the next one is noticed by the toast count
        // rather than by its text.
        val toasts = ShadowToast.shownToastCount()
        screen.submit()
        assertTrue(TestPortal.idleUntil { ShadowToast.shownToastCount() > toasts })
        assertEquals("You don't have permission for this", ShadowToast.getTextOfLatestToast())
        // None of the refused submits asked the server for students.
        assertEquals(0, server.requests.count { "GetStuAttendance" in it })
        // Section A may be marked; another class then needs its own section.
        screen.pickSection(server, 1)
        // After another class is chosen, submitting asks for a section again.
        screen.choose(server, 2)
        screen.submit()
        assertTrue(shows("Select Section"))

        screen.findViewById<View>(R.id.class_section_date_ll).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months count from 0, so month 6 is July and the screen shows
            // 2024-07-01.
            updateDate(2024, 6, 1)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertTrue(TestPortal.idleUntil { screen.text(R.id.class_section_date_tv) == "2024-07-01" })
    }

    @Test
    fun studentListShowsTheServersRefusalOrNoStudents() = PortalServer().use { server ->
        val screen = open(server)
        val refusal = "You may not mark attendance for this class and section"
        // Goes to the student list without the spinners, so the refusal shown comes from the
        // server's answer.
        answered(server, "GetStuAttendance") { // Class 5, section B: not hers to mark
            (screen as TeacherMarkAttendanceActivity).onClassSectionSelected(MarkAttendanceStudentExtra("21", "32", "2024-07-01"))
        }
        assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        // The refused list stays empty, and saving it brings the same refusal.
        assertEquals(0, screen.list().adapter!!.itemCount)
        answered(server, "SaveStuAttendancejson1") { screen.saveButton().performClick() }
        assertEquals(refusal, ShadowToast.getTextOfLatestToast())

        // Back from the student list returns to the choice screen, which loads the classes again.
        answered(server, "GetAttendanceClassList") { screen.onBackPressed() }
        screen.choose(server, 2, 2) // Class 6, section B: no students
        answered(server, "GetStuAttendance") { screen.submit() }
        assertEquals("No Students", ShadowToast.getTextOfLatestToast())
    }

    /**
     * True once the latest toast equals text within idleUntil's wait; callers assert the result.
     */
    private fun shows(text: String) = TestPortal.idleUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Set by open; recreate keeps this controller but replaces the activity it holds.
     */
    private lateinit var controller: ActivityController<TeacherMarkAttendanceActivity>

    private fun open(server: PortalServer): Activity {
        // Signs in first, so the activity is built with a teacher session.
        TestPortal.signIn(server, "teacher")
        controller = Robolectric.buildActivity(TeacherMarkAttendanceActivity::class.java).setup()
        val activity = controller.get()
        // More than one entry means the classes have arrived beside the hint row.
        assertTrue(TestPortal.idleUntil { (activity.spinner(R.id.class_section_class_spinner).adapter?.count ?: 0) > 1 })
        return activity
    }

    private fun Activity.spinner(id: Int) = findViewById<Spinner>(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reads each row through getView, so row 0 gives the hint as the screen shows it.
     */
    private fun labels(spinner: Spinner) =
        (0 until spinner.adapter.count).map { (spinner.adapter.getView(it, null, spinner) as TextView).text.toString() }

    /**
     * Picks the class (its sections load, from one request) and then the section (the permission check answers).
     * setSelection(i, false): Robolectric's setSelection(i) would call the listener once more than a device does.
     */
    private fun Activity.choose(server: PortalServer, classIndex: Int, sectionIndex: Int = 0) {
        // A class choice installs a new section adapter, so comparing against this one shows when
        // the sections have arrived.
        val sections = spinner(R.id.class_section_section_spinner).adapter
        val before = server.requests.count { "GetAttendanceSectionList" in it }
        answered(server, "GetAttendanceSectionList") { spinner(R.id.class_section_class_spinner).setSelection(classIndex, false) }
        assertTrue(TestPortal.idleUntil { spinner(R.id.class_section_section_spinner).adapter !== sections })
        // Exactly one section request is made for each class choice.
        assertEquals(before + 1, server.requests.count { "GetAttendanceSectionList" in it })
        // A sectionIndex of 0 leaves the section at its hint.
        if (sectionIndex > 0) pickSection(server, sectionIndex)
    }

    private fun Activity.pickSection(server: PortalServer, i: Int) =
        answered(server, "CheckAttendancePermission") { spinner(R.id.class_section_section_spinner).setSelection(i, false) }

    /**
     * The save action is the right button of the student list's toolbar.
     */
    private fun Activity.saveButton() =
        findViewById<ESSMSToolbar>(R.id.mark_attendance_students_toolbar).findViewById<TextView>(R.id.toolbar_right_btn)

    private fun Activity.submit() = findViewById<Button>(R.id.class_section_submit_view_btn).performClick()

    /** Runs [action] and waits until the server has answered [route] and the loader is gone. */
    private fun answered(server: PortalServer, route: String, action: () -> Unit) {
        val before = server.requests.count { route in it }
        action()
        // The request appearing is not enough, because the answer is handled afterwards; the
        // loader closing marks that. route also labels a failure.
        assertTrue(route, TestPortal.idleUntil { server.requests.count { route in it } > before && ShadowDialog.getLatestDialog()?.isShowing != true })
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.mark_attendance_students_recylerView)
    /**
     * Fails with a null holder for a row that has not been laid out.
     */
    private fun Activity.row(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Joins name, admission number and status, as in "Riya Kapoor ADM-1001 P".
     */
    private fun Activity.rows() = (0 until list().adapter!!.itemCount).map { i ->
        listOf(R.id.mark_attendance_user_name_tv, R.id.mark_attendance_admission_no_tv, R.id.mark_attendance_status_btn)
            .joinToString(" ") { row(i).findViewById<TextView>(it).text }
    }
    /**
     * The order is absent, present, total.
     */
    private fun Activity.counts() = listOf(R.id.attendance_detail_header_absent_text,
        R.id.attendance_detail_header_present_text, R.id.attendance_detail_header_total_student_text).map { text(it) }
}
