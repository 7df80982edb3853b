/*
 * Checks the homework detail and student diary view models against a PortalServer, and also the
 * HomeworkTransformer mappings and a parcel round trip. View model calls go through run, which
 * starts a LiveData at Init, hands it to the call and waits until it ends in Success or Error;
 * errorOf then reads the display text of an Error. The signed-in user decides what the server
 * answers and whether a homework may be edited, and the diary test reads back what the server
 * stored. The TemporaryFolder rule gives each test its own files, which are deleted afterwards.
 */
package com.prineren.essms

import android.os.Parcel
import androidx.lifecycle.MutableLiveData
import com.prineren.essms.binder.models.BinderItem
import com.prineren.essms.common.views.photoitem.PhotoItem
import com.prineren.essms.common.views.photoitem.ViewMode
import com.prineren.essms.modules.academicContent.models.AcademicContentSubmissionModels
import com.prineren.essms.modules.diary.uploadStudent.UploadStudentDiaryViewModel
import com.prineren.essms.modules.homework.HomeworkTransformer
import com.prineren.essms.modules.homework.detail.HomeworkDetailViewModel
import com.prineren.essms.modules.homework.model.HomeworkDetailItem
import com.prineren.essms.modules.homework.model.HomeworkListApiModel
import com.prineren.essms.modules.homework.model.SectionsApiModel
import com.prineren.essms.modules.homework.model.UploadedHomeworkApiModel
import com.prineren.essms.modules.notice.model.AttachmentItem
import com.prineren.essms.navigation.CrudExtra
import com.prineren.essms.navigation.HomeworkDetailExtra
import com.prineren.essms.navigation.UploadHomeworkExtra
import com.prineren.shared.states.DataFetchState
import com.prineren.stub.PortalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HomeworkDiaryTest {
    @get:Rule val tmp = TemporaryFolder()

    /** Runs a call as its screen would and answers the state it ends in (Success or Error). */
    private fun run(call: (MutableLiveData<DataFetchState>) -> Unit): DataFetchState {
        // Starts from Init, so the wait cannot pass on a result that was there before the call.
        val state = MutableLiveData<DataFetchState>(DataFetchState.Init)
        call(state)
        // idleUntil is asserted true, so a call that never finishes fails the test instead of
        // hanging or returning Init.
        assertTrue(TestPortal.idleUntil { state.value is DataFetchState.Success || state.value is DataFetchState.Error })
        return state.value!!
    }

    /**
     * Throws ClassCastException when the state is Success, which fails the test.
     */
    private fun errorOf(state: DataFetchState) = (state as DataFetchState.Error).error.getDisplayError()

    @Test
    fun homeworkDetailShowsHeaderAndAttachmentsToTeacher() = PortalServer().use { server ->
        TestPortal.signIn(server, "teacher")
        val vm = HomeworkDetailViewModel(HomeworkDetailExtra("7001"))
        repeat(2) { assertEquals(DataFetchState.Success, run(vm::getHomework)) } // a refetch does not stack
        // The detail is a header item followed by one AttachmentItem per file, each with its media
        // URL and its file name twice.
        assertEquals(listOf(
            HomeworkDetailItem("Mathematics", "Fractions worksheet", "Anita Sharma", "2024-07-02",
                "Solve questions 1 to 10 of the worksheet; read the class notes first."),
            AttachmentItem(server.mediaUrl("worksheet.png"), "worksheet.png", "worksheet.png"),
            AttachmentItem(server.mediaUrl("notes.pdf"), "notes.pdf", "notes.pdf")), vm.homework)
        // The request is expected to carry the teacher's user type and the homework id.
        assertTrue(server.requests.last().contains("UserType=Teaching&HomeworkId=7001"))
        assertTrue(vm.isEditable)
        // The teacher may edit, and the upload extra reopens the same homework in Update mode.
        assertEquals(UploadHomeworkExtra("7001", CrudExtra.Update, null), vm.getUploadHomeworkExtra())
    }

    @Test
    fun homeworkOutsideTheStudentsSectionIsNoDetailAndNotEditable() = PortalServer().use { server ->
        TestPortal.signIn(server, "student")
        val vm = HomeworkDetailViewModel(HomeworkDetailExtra("7002")) // section 32; Riya is in 31
        // The error text keeps its surrounding spaces, so the comparison is exact.
        assertEquals(" No detail available ", errorOf(run(vm::getHomework)))
        // The failure leaves the item list empty.
        assertTrue(vm.homework.isEmpty())
        assertFalse(vm.isEditable)
        // The staff sign-in is checked on the same view model, without loading again.
        TestPortal.signIn(server, "staff") // non-teaching staff may not edit either
        assertFalse(vm.isEditable)
    }

    @Test
    fun studentSendsDiaryWithFileToChosenTeachers() = PortalServer().use { server ->
        TestPortal.signIn(server, "student")
        val vm = UploadStudentDiaryViewModel()
        assertEquals(DataFetchState.Success, run(vm::getTeachers))
        // Teachers come back as id and name pairs, with none preselected.
        assertEquals(listOf(501L to "Anita Sharma", 503L to "Rahul Verma"), vm.getTeachers().map { it.id to it.name })
        assertTrue(vm.getTeachers().none { it.selected })

        // Two real files, so addFile gets paths that exist; only the second one is kept.
        val note = tmp.newFile("note.txt").apply { writeText("draft") }
        val form = tmp.newFile("form.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var changes = 0
        // Each add and each delete calls its callback once, so two adds and one delete make 3.
        vm.addFile(note, note.path) { changes++ }
        vm.addFile(form, form.path) { changes++ }
        // Deleting index 0 drops the first file added and leaves only form.png.
        vm.deleteFile(0) { changes++ }
        assertEquals(3, changes)
        assertEquals(listOf(form.path), vm.files)
        // The remaining file shows as a PhotoItem in linear mode.
        assertEquals(listOf(PhotoItem(file = form, filePath = form.path, viewMode = ViewMode.Linear)), vm.getPhotoItems())

        // Every teacher's id, as a string, becomes a recipient.
        val ids = vm.getTeachers().map { it.id.toString() }
        // The ampersand in the description is expected to reach the stored diary unchanged.
        assertEquals(DataFetchState.Success, run { vm.uploadStudentDiary("Fee form & note", true, ids, it) })
        val diary = server.diaries().single()
        // The stored diary carries the student's id 3001, the file's name and the reply flag as
        // "true".
        assertEquals(listOf("Fee form & note", "3001", "form.png", "true"),
            listOf(diary.description, diary.studentId, diary.fileName, diary.replyRequired.toString()))
        assertEquals(listOf("501", "503"), diary.employeeIds)
        // The bytes read back from the media URL are the same three bytes that were written.
        assertEquals(listOf(1, 2, 3), URL(server.mediaUrl(diary.files.single())).readBytes().map { it.toInt() })
    }

    @Test
    fun diaryWithoutDescriptionOrTeachersIsNotSent() = PortalServer().use { server ->
        TestPortal.signIn(server, "student")
        val vm = UploadStudentDiaryViewModel()
        // An empty description and an empty teacher list each fail with their own message.
        assertEquals("Enter description", errorOf(run { vm.uploadStudentDiary("", false, listOf("501"), it) }))
        assertEquals("Select teachers", errorOf(run { vm.uploadStudentDiary("Hello", false, emptyList(), it) }))
        // Neither failure sent a request or stored a diary.
        assertTrue(server.requests.isEmpty())
        assertTrue(server.diaries().isEmpty())
    }

    @Test
    fun homeworkTransformsKeepTheirData() {
        // Table1's numeric id 7001 becomes the string "7001", and the two Table2 rows collect into
        // one section list.
        val uploaded = HomeworkTransformer.transformApiModelToUploadedHomeworkItem(UploadedHomeworkApiModel(
            listOf(UploadedHomeworkApiModel.Table("Read chapter 2")),
            listOf(UploadedHomeworkApiModel.Table1(7001, "11", "21", "41", "Fractions", "2024-07-02", "2024-07-09", true)),
            listOf(UploadedHomeworkApiModel.Table2("31"), UploadedHomeworkApiModel.Table2("32")),
            listOf(UploadedHomeworkApiModel.Table3("http://s/media/a.png", "9", "a.png"))))
        assertEquals(listOf("7001", "11", "21", "41", listOf("31", "32"), "Fractions", "Read chapter 2", "2024-07-02", "2024-07-09", true),
            with(uploaded) { listOf(id, streamId, classId, subjectId, sectionIds, title, description, startDate, endDate, isActive) })
        // A server attachment has an empty File and uses its URL for both URL fields, with the id
        // and the name taken from Table3.
        assertEquals(listOf(PhotoItem(File(""), null, ViewMode.Linear, "http://s/media/a.png", "http://s/media/a.png", "9", "a.png")),
            uploaded.attachments)

        val fromSections = HomeworkTransformer.transformSectionsToMultipleSpinnerItem(
            SectionsApiModel(listOf(SectionsApiModel.Sections("31", "A"), SectionsApiModel.Sections("32", "B"))))
        val fromBinder = HomeworkTransformer.transformSectionBinderToMultiSpinnerItem(listOf(BinderItem(31, "A"), BinderItem(32, "B")))
        // Both section sources give the same items: ids as Long, names kept and nothing selected.
        for (items in listOf(fromSections, fromBinder))
            assertEquals(listOf(Triple(31L, "A", false), Triple(32L, "B", false)), items.map { Triple(it.id, it.name, it.selected) })

        // In these two rows a last field of "0" gives unread true and an empty one gives false.
        val list = HomeworkTransformer.getHomeworkListItem(HomeworkListApiModel(listOf(
            HomeworkListApiModel.Homework("1", "T1", "Maths", "2024-07-02", "2024-07-05", "0"),
            HomeworkListApiModel.Homework("2", "T2", "English", "2024-07-03", "2024-07-06", ""))))
        // The list transform attaches no detail extra.
        assertEquals(listOf("1", "T1", "Maths", "2024-07-02", "2024-07-05", true, null),
            with(list[0]) { listOf(id, title, subject, assignedDate, dueDate, unread, homeworkDetailExtra) })
        assertFalse(list[1].unread)

        val model = AcademicContentSubmissionModels(8, 4, 12, 3, "Good", 3001L, "Riya", "2024-07-04", "Yes", "Class 5", "A", "Science")
        // Writes the model into a parcel and rewinds to position 0 before reading, then expects
        // CREATOR to give back an equal model; recycle returns the parcel to the pool.
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(model, AcademicContentSubmissionModels.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
