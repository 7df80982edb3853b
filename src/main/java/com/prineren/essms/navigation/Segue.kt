/*
 * Lists every navigation destination as one closed set of subtypes. Destinations that need no
 * input are singleton objects, and those that need input are classes holding one typed extra or a
 * plain string. Because the class is sealed, a when expression over a Segue must cover every
 * subtype or have an else branch. Adding a destination therefore forces each exhaustive when to
 * handle it.
 */
package com.prineren.essms.navigation

/**
 * The plain classes here do not override equals, so two instances built with the same extra
 * compare unequal. Each object compares equal only to itself.
 */
sealed class Segue {
    object Login : Segue()
    object Dashboard : Segue()
    /**
     * Logout is one of the classes with input, so every logout request must supply a LogoutExtra;
     * there is no argument-free logout.
     */
    class Logout(val extra: LogoutExtra) : Segue()
    object Siblings : Segue()
    object SmsHistory : Segue()
    object Notice : Segue()
    class NoticeDetail(val extra: NoticeDetailExtra) : Segue()
    object News : Segue()
    class NewsDetail(val extra: NewsDetailExtra) : Segue()
    object Homework : Segue()
    class HomeworkDetail(val extra: HomeworkDetailExtra) : Segue()
    class UploadHomeWork(val extra: UploadHomeworkExtra) : Segue()
    object Diary : Segue()
    class DiaryDetail(val extra: DiaryDetailExtra) : Segue()
    class UploadDiary(val extra: UploadDiaryExtra) : Segue()
    class UploadStudentDiary(val extra: UploadStudentDiaryExtra) : Segue()
    object Attendance : Segue()
    /**
     * AttendanceDetail takes no extra, unlike detail destinations such as NoticeDetail, so any
     * data it needs cannot travel on the segue itself.
     */
    object AttendanceDetail : Segue()
    object MarkAttendance : Segue()
    object Fees : Segue()
    object MyTeachers : Segue()
    object Calender : Segue()
    object Syllabus : Segue()
    object Leave : Segue()
    object ApplyLeave : Segue()
    object ApplyStaffLeave : Segue()
    object StaffLeaves : Segue()
    object Profile : Segue()
    object EContent : Segue()
    object LessonPlan : Segue()
    object StudentOnlineClass : Segue()
    object OnlineClassSubjectList : Segue()
    class OnlineClassSubjectDetail(val extra: OnlineClassSubjectDetailExtra) : Segue()
    class UploadOnlineClass(val extra: UploadOnlineClassExtra) : Segue()
    object TaskManagement : Segue()
    object AddTask : Segue()
    class CloseTask(val extra: CloseTaskExtra) : Segue()
    object ReportCard : Segue()
    object HealthRecord : Segue()
    object ExamGrid : Segue()
    class ExamChecking(val extra: DigitalExamCheckingExtra) : Segue()
    class Test(val extra: ExamExtra) : Segue()
    class SubmitTest(val extra: SubmitTestExtra) : Segue()
    object UncheckedExams : Segue()
    class ExamStudentList(val extra: StudentsListExamExtra) : Segue()
    class StudentUploadedAnswers(val extra: StudentUploadedAnswersExtra) : Segue()
    class Attachment(val extra: AttachmentExtra) : Segue()
    class WebView(val extra: WebViewExtra) : Segue()
    object Update : Segue()
    /**
     * GooglePlay and Browser carry a raw String rather than an extra type. Nothing here checks
     * that the package id or URL is non-empty or well formed.
     */
    class GooglePlay(val appPackageId: String) : Segue()
    class Browser(val url: String) : Segue()
    object DownloadStorage : Segue()
    object SelfPunchGrid : Segue()
    class AddSelfPunch(val extra: AddSelfPunchExtra) : Segue()
    object MisDashboard : Segue()
    class SchoolWiseMis(val extra: SchoolWiseMisExtra) : Segue()
    object MisOnlineClass : Segue()
    class MisOnlineClassDetail(val extra: MisOnlineClassDetailExtra) : Segue()
    class MisOnlineClassStudentData(val extra: MisOnlineClassStudentDataExtra) : Segue()
    object OnBoarding : Segue()
    object AddGpsPunch : Segue()
    object Assignment : Segue()
    class AssignmentDetail(val extra: AssignmentDetailExtra) : Segue()
    class UploadAcademicContent(val extra: UploadAcademicContentListExtra) : Segue()
    class AcademicContentSubmissionList(val extra: AcademicContentSubmissionListExtra) : Segue()
    class AcademicContentList(val extra: AcademicContentListExtra) : Segue()
    class AcademicContentDetail(val extra: StudentAcademicContentDetailExtra) : Segue()
    class TeacherAcademicContentDetail(val extra: TeacherAcademicContentDetailExtra) : Segue()
    object TransportPunch : Segue()

    // Test
    object TestingModule : Segue()
}
