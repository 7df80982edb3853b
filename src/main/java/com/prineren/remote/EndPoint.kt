/*
 * Maps each remote call the app makes to a URL string by pairing a sealed subtype with a module
 * prefix and an action name. The exhaustive when in path picks each subtype's relative path.
 * Singleton objects always yield the same path, while the classes holding a params object append a
 * URL-encoded query string built from that object's fields. url puts a base address from
 * AppController in front of that path, and schoolEmbeddedUrl puts the media address in front
 * instead; both are read on every access. DynamicEndPoint skips the base in url and is returned
 * exactly as given. url and schoolEmbeddedUrl implement EndPointContract members.
 */
package com.prineren.remote

import com.prineren.remote.models.AddOnlineClassParams
import com.prineren.remote.models.AddSelfPunchParams
import com.prineren.remote.models.ApplyStaffLeaveRequestParams
import com.prineren.remote.models.CloseTaskParams
import com.prineren.remote.models.GetAttendanceStudentListGetRequestParam
import com.prineren.remote.models.SaveAttemptedQuestionsGetRequestParams
import com.prineren.remote.models.SaveCheckedAnswerSheetRequestParam
import com.prineren.remote.models.SaveOnlineTestCameraImagesParams
import com.prineren.remote.models.SendDiaryReplyGetRequestParam
import com.prineren.remote.models.SubmitPaperPenQuizParam
import com.prineren.remote.models.ViewFeeReceiptParams
import com.prineren.shared.appController.AppController
import java.net.URLEncoder

/**
 * Because the class is sealed, every subtype is declared in this body, so path can switch on the
 * type without an else branch. Objects carry no state. Each class holds one params value, which is
 * read only when path is built.
 */
sealed class EndPoint : EndPointContract {

    /**
     * Relative path for this endpoint, recomputed on every read rather than stored, so an endpoint
     * with params reflects that object's field values at the moment url is taken. Most entries are
     * a Modules prefix followed directly by the action name, with no separator added here; for
     * example, Login gives Modules.account() followed by UserLoginPost.
     */
    val path: String
        get() {
            // The compiler checks this when against the sealed hierarchy, so adding a subtype
            // without a matching branch here fails to build. Some subtypes share an action name
            // under different modules, such as StuAttendance under eSSms and AttendanceStudentList
            // under teacher, both ending in GetStuAttendance. The module prefix is the only part
            // of their paths that differs.
            return when (this) {
                //slugs
                is SchoolInfo              -> "${Modules.school()}GetSchoolInfo"
                is ForgetPassword          -> "${Modules.account()}ForgetPassword"
                is ForgetEmail             -> "${Modules.account()}ForgetEmail"
                is CheckVersion            -> "${Modules.eSSms()}CheckVersion"
                is UserWiseModules         -> "${Modules.eSSms()}UserWiseModules"
                is VerifyUser              -> "${Modules.eSSms()}VerifyUser"
                is Login                   -> "${Modules.account()}UserLoginPost"
                is Siblings                -> "${Modules.eSSms()}GetStudentList"
                is RegisterDevice          -> "${Modules.eSSms()}RegisterUserMobileToken"
                is Circular                -> "${Modules.eSSms()}GetNoticeCircularGrid"
                is CircularDetail          -> "${Modules.eSSms()}CircularDetailedView"
                is HomeworkGrid            -> "${Modules.eSSms()}GetHomeworkGrid"
                is HomeworkDetail          -> "${Modules.eSSms()}HomeworkDetailedView"
                is DiaryGrid               -> "${Modules.eSSms()}GetDiaryGrid"
                is DiaryDetail             -> "${Modules.eSSms()}GetDiaryDetailedView"
                is StuAttendance -> "${Modules.eSSms()}GetStuAttendance"
                is StuSyllabus             -> "${Modules.eSSms()}GetStuSyllabus"
                is StuFeeDues              -> "${Modules.eSSms()}GetStuFeeDues"
                is SubjectsList            -> "${Modules.eSSms()}GetSubjectList"
                is DiarySubjects           -> "${Modules.eSSms()}GetDiarySubjectList"
                is AssignmentList          -> "${Modules.eSSms()}GetAssignmentGrid"
                is AssignmentDetail        -> "${Modules.eSSms()}AssignmentsDetailedView"
                is TransportPunchData      -> "${Modules.eSSms()}TransportPunchData"
                is SaveDiaryReply          -> "${Modules.teacher()}SaveDiaryReply?" +
                        "UserID=${encodeQueryValue(this.params.userId)}&" +
                        "StudentID=${encodeQueryValue(this.params.studentId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "SchoolID=${encodeQueryValue(this.params.schoolId)}&" +
                        "Description=${encodeQueryValue(this.params.detail)}&" +
                        "ReplyRequired=${encodeQueryValue(this.params.replyRequired)}&" +
                        "FileName=${encodeQueryValue(this.params.fileName)}&" +
                        "DiaryUploadID=${encodeQueryValue(this.params.diaryUploadId)}&" +
                        "isparent=${encodeQueryValue(this.params.isParent)}"

                is EContentCategory    -> "${Modules.teacher()}GeteContentCategory"
                is EContentSubCategory -> "${Modules.teacher()}GeteContentType"
                is EContentList        -> "${Modules.teacher()}GeteContentList"
                is EContentDetail      -> "${Modules.teacher()}GeteContentDetails"
                is SaveHomeWork        -> "${Modules.teacher()}SaveHomeWork"
                is DiaryStudents       -> "${Modules.teacher()}UserWiseStudents"
                is UploadDiary         -> "${Modules.teacher()}SaveDiary"
                is EditUploadedHomework -> "${Modules.teacher()}EditUploadedHomework"
                is UpdateHomeWork -> "${Modules.teacher()}UpdateHomeWork"
                is DeleteHomeWorkFile -> "${Modules.teacher()}DeleteHomeWorkFile"
                is AttendancePermission -> "${Modules.teacher()}CheckAttendancePermission"
                is AttendanceStudentList -> "${Modules.teacher()}GetStuAttendance"
                is MarkStudentAttendance -> "${Modules.teacher()}SaveStuAttendancejson1?" +
                        "Userid=${encodeQueryValue(this.params.userId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "SchoolID=${encodeQueryValue(this.params.schoolId)}&" +
                        "SessionID=${encodeQueryValue(this.params.sessionId)}&" +
                        "ClassID=${encodeQueryValue(this.params.classId)}&" +
                        "SectionID=${encodeQueryValue(this.params.sectionId)}&" +
                        "AttDate=${encodeQueryValue(this.params.attendanceDate)}&" +
                        "Data=${encodeQueryValue(this.params.saveStudents)}"

                is LeaveData -> "${Modules.teacher()}LeaveApplyData"
                is ApplyStaffLeave -> "${Modules.teacher()}HRLeaveApplyIU?" +
                        "UserId=${encodeQueryValue(this.params.userId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "LeaveApplyId=${encodeQueryValue(this.params.leaveId)}&" +
                        "FromDate=${encodeQueryValue(this.params.fromDate)}&" +
                        "ToDate=${encodeQueryValue(this.params.toDate)}&" +
                        "LeaveType=${encodeQueryValue(this.params.leaveType)}&" +
                        "Description=${encodeQueryValue(this.params.detail)}&" +
                        "HDLeave=${encodeQueryValue(this.params.hdLeave)}&" +
                        "LeaveUpto=${encodeQueryValue(this.params.leaveUpTo)}"
                is GetOnlineClassSubjects -> "${Modules.teacher()}GetTeacherSubjects"
                //OnlineClass
                is GetOnlineClassSubjectDetail -> "${Modules.teacher()}GetSubjectDetails"
                is GetOnlineClassSession -> "${Modules.teacher()}ACDSession"
                is GetOnlineClassStream -> "${Modules.teacher()}ACDStream"
                is GetOnlineClassClasses -> "${Modules.teacher()}ACDClasses"
                is GetOnlineClassSection -> "${Modules.teacher()}ACDSection"
                is GetOnlineClassStudent -> "${Modules.teacher()}ACDStudentListMultiSec"
                is GetOnlineClassData -> "${Modules.teacher()}GetOnlineClassData"
                is SaveOnlineClass ->"${Modules.teacher()}SaveOnlineClassDetailsMultiSec?" +
                        "UserID=${encodeQueryValue(this.params.userId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "SessionId=${encodeQueryValue(this.params.sessionId)}&" +
                        "StreamId=${encodeQueryValue(this.params.streamId)}&" +
                        "ClassId=${encodeQueryValue(this.params.classId)}&" +
                        "SectionIds=${encodeQueryValue(this.params.sectionId)}&" +
                        "SubjectId=${encodeQueryValue(this.params.subjectId)}&" +
                        "TopicName=${encodeQueryValue(this.params.topicName)}&" +
                        "OnlineClassLink=${encodeQueryValue(this.params.onlineClassLink)}&" +
                        "UserName=${encodeQueryValue(this.params.userName)}&" +
                        "Password=${encodeQueryValue(this.params.password)}&" +
                        "ClassDate=${encodeQueryValue(this.params.classDate)}&" +
                        "FromTime=${encodeQueryValue(this.params.fromTime)}&" +
                        "ToTime=${encodeQueryValue(this.params.toTime)}&" +
                        "StudentIds=${encodeQueryValue(this.params.studentId)}&" +
                        "GroupId=${encodeQueryValue(this.params.groupId)}"

                is AddSelfPunch -> "${Modules.teacher()}SaveEmployeeSelfPunch?" +
                        "UserID=${encodeQueryValue(this.params.userId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "EmployeeId=${encodeQueryValue(this.params.employeeId)}&" +
                        "PunchDate=${encodeQueryValue(this.params.punchDate)}&" +
                        "PunchInTime=${encodeQueryValue(this.params.punchInTime)}&" +
                        "PunchOutTime=${encodeQueryValue(this.params.punchOutTime)}&" +
                        "Remark=${encodeQueryValue(this.params.remark)}"

                is GetEmployeeSelfPunch -> "${Modules.teacher()}GetEmployeeSelfPunch"
                is GetEmployeeData -> "${Modules.teacher()}GetEmployeedata"
                is ViewProfile -> "${Modules.teacher()}ViewProfile"
                is AddEmployeeManualPunch -> "${Modules.teacher()}AddEmployeeManualPunch"
                is GetStudentTeacherList -> "${Modules.teacher()}GetTeachersbyStud"
                is GetUploadStudentDiary -> "${Modules.teacher()}SaveDiaryParent"

                is SaveAcademicContent ->  "${Modules.teacher()}SaveAcademicContent"
                is GetAcademicContentList -> "${Modules.teacher()}getAcademicContentV2"
                is GetTeacherAcademicContentDetail ->  "${Modules.teacher()}GetHomeworkContent"
                is GetStudentContentDetails -> "${Modules.teacher()}GetStudentContentDetails"
                is SaveStudentContentDetails -> "${Modules.teacher()}SaveStudentContentDetails"
                is UpdateAcademicContent -> "${Modules.teacher()}HomeworkUpdate"

                is NewMarquee -> "${Modules.studentInfo()}NewMarq"
                is NewsDetails -> "${Modules.studentInfo()}NewsDetails"
                is AttendanceDetail -> "${Modules.studentInfo()}getAttendanceDetails"
                is AppliedLeave -> "${Modules.studentInfo()}getAppliedLeave"
                is MyTeachers -> "${Modules.studentInfo()}StudentProfile"
                is FeeReceipts -> "${Modules.studentInfo()}getFeesRecipts"
                is ViewFeeReceipts -> "${Modules.feeReceipts()}MobileFeeReceipt?" +
                        "FormCommand=${encodeQueryValue(this.params.formCommand)}&" +
                        "SchoolId=${encodeQueryValue(this.params.schoolId)}"


                is FeesDetails -> "${Modules.studentInfo()}getFeesDetails"
                is GetEvents -> "${Modules.studentInfo()}getEventDetails"
                is GetSmsHistory -> "${Modules.studentInfo()}StudWiseSms"
                is StudentProfile -> "${Modules.studentInfo()}StudentProfileV2"
                is LessonPlanSubjects -> "${Modules.studentInfo()}getLecturePlan"
                is LessonPlanSubjectDetail -> "${Modules.studentInfo()}getSubjectTopic"
                is LessonPlanTopic -> "${Modules.studentInfo()}getTopicDetails"
                is LeaveCategories -> "${Modules.studentInfo()}getLeaveType"
                is ApplyLeave -> "${Modules.studentInfo()}ApplyLeave"
                is GetStudentOnlineClasses -> "${Modules.studentInfo()}GetStudentOnlineClasses"
                is UpdateOnlineInStatus -> "${Modules.studentInfo()}UpdateInStatus"
                is UpdateOnlineOutStatus -> "${Modules.studentInfo()}UpdateOutStatus"
                is GetReportCard -> "${Modules.studentInfo()}getStuWiseResult"
                is GetHealthRecord -> "${Modules.studentInfo()}GetHealthRecord"
                is GetExamFeesDetail -> "${Modules.studentInfo()}getExamFeesDetail"
                is GetBanners -> "${Modules.studentInfo()}BannerData"
                is DetailAcademicContent -> "${Modules.studentInfo()}DetailAcademicContent"
                is SaveStudentAcademicContent -> "${Modules.studentInfo()}SaveStudentAcademicContent"
                is SubmitStudentAcademicContent -> "${Modules.studentInfo()}SubmitStudentAcademicContent"
                is DeleteStudentAttachment -> "${Modules.studentInfo()}DeleteStudentAttachment"
                is GetPendingTest -> "${Modules.quizManagement()}GetPendingTest"
                is GetCompletedTest -> "${Modules.quizManagement()}GetCompletedTest"

                is SavePenPaperImages -> "${Modules.quizManagement()}SavePenPaperImages?" +
                        "UserID=${encodeQueryValue(this.params.userID)}&" +
                        "AttemptID=${encodeQueryValue(this.params.attemptID)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationID)}"

                is SaveCheckedImages -> "${Modules.quizManagement()}SaveCheckedImages?" +
                        "UserID=${encodeQueryValue(this.params.userId)}&" +
                        "AttemptID=${encodeQueryValue(this.params.attemptId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "RecordID=${encodeQueryValue(this.params.recordId)}&" +
                        "FileID=${encodeQueryValue(this.params.fileId)}&" +
                        "FullFileName=${encodeQueryValue(this.params.fullFileName)}"

                is UnCheckedTest -> "${Modules.quizManagement()}UnCheckedTestV2"
                is UnCheckedTestDetails -> "${Modules.quizManagement()}UnCheckedTestDetails"
                is GetAttemptQuestions -> "${Modules.quizManagement()}GetAttemptQuestions"
                is StudentAnswerFiles -> "${Modules.quizManagement()}StudentAnswerFiles"
                is GetStudentMarks -> "${Modules.quizManagement()}GetStudentMarks"

                is SaveAttemptedQuestion -> "${Modules.quizManagement()}SaveAttemptedQuestion?" +
                        "Userid=${encodeQueryValue(this.params.userId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "AuthenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "RecordID=${encodeQueryValue(this.params.recordId)}&" +
                        "Marks=${encodeQueryValue(this.params.marks)}&" +
                        "Attempted=${encodeQueryValue(this.params.attempted)}"

                is StartTest -> "${Modules.quizManagement()}StartTest"
                is EndTest   -> "${Modules.quizManagement()}SubmitTest"


                is SaveOnlineTestCameraImages -> "${Modules.quizManagement()}SaveOnlineTestCameraImages?" +
                        "UserID=${encodeQueryValue(this.params.userID)}&" +
                        "AttemptID=${encodeQueryValue(this.params.attemptID)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationID)}"


                is MarkAsChecked -> "${Modules.quizManagement()}MarkasChecked"
                is StudentAnswerSheetOnline -> "${Modules.quizManagement()}StudentAnswerSheetOnline"



                is PaymentDetails -> "${Modules.paymentGateway()}PaymentDetails"
                is PayTMDetails -> "${Modules.paymentGateway()}PayTMPaymentDetails"
                is ExamFeesPaymentDetails -> "${Modules.paymentGateway()}ExamFeesPaymentDetails"
                is HomeworkStreams -> "${Modules.mobileBinder()}GetHomeworkStreamList"
                is HomeworkClasses -> "${Modules.mobileBinder()}GetHomeworkClassList"
                is HomeworkSections -> "${Modules.mobileBinder()}GetStreamWiseSectionListNew"
                is DiaryClasses -> "${Modules.mobileBinder()}GetDiaryClassList"
                is DiarySections -> "${Modules.mobileBinder()}GetDiarySectionList"
                is AttendanceClasses -> "${Modules.mobileBinder()}GetAttendanceClassList"
                is AttendanceSections -> "${Modules.mobileBinder()}GetAttendanceSectionList"
                is GetSubmissionTypeList -> "${Modules.mobileBinder()}GetSubmissionTypeList"
                is GetReferredByList     -> "${Modules.mobileBinder()}GetReferredByList"
                is GetSMSGroupList       -> "${Modules.mobileBinder()}GetSMSGroupList"
                is SubjectGroupWise -> "${Modules.mobileBinder()}SubjectGroupWise"
                is GetBinderData -> "${Modules.mobileBinder()}GetBinderData"
                /*Task Management*/
                is GetTaskCategories -> "${Modules.taskManagement()}GetCategoryBinder"
                is ScheduledTasks -> "${Modules.taskManagement()}GetScheduledTask"
                is AssignedTasks -> "${Modules.taskManagement()}GetMyTask"
                is TeamTasks -> "${Modules.taskManagement()}GetTeamTask"
                is CloseTask -> "${Modules.taskManagement()}CloseTask?" +
                        "UserID=${encodeQueryValue(this.params.userId)}&" +
                        "DeviceId=${encodeQueryValue(this.params.deviceId)}&" +
                        "authenticationID=${encodeQueryValue(this.params.authenticationId)}&" +
                        "SchoolId=${encodeQueryValue(this.params.schoolId)}&" +
                        "Remarks=${encodeQueryValue(this.params.remarks)}&" +
                        "TaskID=${encodeQueryValue(this.params.taskId)}&" +
                        "Status=${encodeQueryValue(this.params.status)}"

                is TasksEmployee -> "${Modules.taskManagement()}GetEmployeeBinder"
                is TaskDesignation -> "${Modules.taskManagement()}GetDesignationBinder"
                is SaveTask -> "${Modules.taskManagement()}SaveTask"


                /*management dashboard*/
                is GetMisDashBoard -> "${Modules.misDashboard()}MisDashBoard"
                is GetSchoolWiseMis -> "${Modules.misDashboard()}SchoolWiseDashboard"
                is MisOnlineClassList -> "${Modules.misDashboard()}OnlineClassList"
                is MisOnlineClassDetail -> "${Modules.misDashboard()}OnlineClassDetails"
                is MisOnlineClassStudentData -> "${Modules.misDashboard()}OnlineClassStudentData"

                is DynamicEndPoint -> this.endPoint
            }

        }

    /**
     * Calls toString on the value before encoding, so numbers and booleans go out as their literal
     * text and a null value is sent as the text null. Encoding is
     * application/x-www-form-urlencoded in UTF-8: a space becomes a plus sign and separators
     * become percent escapes. For example, "Math & Sci" becomes "Math+%26+Sci", which keeps a
     * value containing & or = from splitting into extra query keys. Query keys are literal text in
     * path and never pass through here.
     */
    private fun encodeQueryValue(value: Any?): String =
        URLEncoder.encode(value.toString(), "UTF-8")

    /**
     * Base address chosen per endpoint and read from AppController.get() on every access, never
     * cached, so the next url read picks up any change to the controller's URLs. SchoolInfo is the
     * only endpoint resolved against domainUrl; every other endpoint that url sends here uses
     * baseURL.
     */
    private val environmentBaseURL: String
        get() {
            // This equality test against the SchoolInfo singleton matches only that one object, so
            // a DynamicEndPoint whose string mentions GetSchoolInfo still takes the baseURL
            // branch.
            return if (this == SchoolInfo) {
                AppController.get().domainUrl
            } else AppController.get().baseURL
        }

    /**
     * Full request address, built by plain concatenation. For example, SchoolInfo yields
     * domainUrl, then Modules.school(), then GetSchoolInfo. Since path for DynamicEndPoint is the
     * caller's own string, no base is added to it.
     */
    override val url: String
        get() {
            return when (this) {
                is DynamicEndPoint -> this.path
                else               -> environmentBaseURL + this.path
            }
        }

    /**
     * Places the same relative path under AppController's mediaUrl instead of the environment
     * base. This getter has no per-type case, so SchoolInfo is also placed under mediaUrl here
     * rather than under domainUrl.
     */
    override val schoolEmbeddedUrl: String
        get() {
            return AppController.get().mediaUrl + this.path
        }

    //region slugs
    object SchoolInfo : EndPoint()

    /**
     * ForgetPassword and ForgetEmail resolve under Modules.account(), the same module as Login,
     * rather than under eSSms.
     */
    object ForgetPassword : EndPoint()
    object ForgetEmail : EndPoint()

    /**
     * VerifyUser and UserWiseModules resolve under Modules.eSSms() with action names identical to
     * their object names.
     */
    object VerifyUser : EndPoint()
    object UserWiseModules : EndPoint()

    object CheckVersion : EndPoint()

    /**
     * Resolves to the action UserLoginPost, not Login, under Modules.account().
     */
    object Login : EndPoint()

    /**
     * Resolves to GetStudentList under eSSms, so its action name does not match the object name.
     */
    object Siblings : EndPoint()

    /**
     * Resolves to RegisterUserMobileToken under eSSms.
     */
    object RegisterDevice : EndPoint()

    object Circular : EndPoint()

    object CircularDetail : EndPoint()

    object HomeworkGrid : EndPoint()

    object HomeworkDetail : EndPoint()

    object EditUploadedHomework : EndPoint()

    object UpdateHomeWork : EndPoint()


    object SaveHomeWork : EndPoint()

    object DiaryGrid : EndPoint()

    object DiaryDetail : EndPoint()

    /**
     * Sends ten query keys in a fixed order, from UserID through isparent. The detail field goes
     * out as Description, and diaryUploadId goes out as DiaryUploadID. Every value passes through
     * encodeQueryValue, so free-text replies containing & or spaces stay within the one
     * Description key.
     */
    class SaveDiaryReply(val params: SendDiaryReplyGetRequestParam) : EndPoint()

    object UploadDiary : EndPoint()

    object StuAttendance : EndPoint()

    object StuSyllabus : EndPoint()

    object StuFeeDues : EndPoint()

    /**
     * Resolves to the shortened action NewMarq under studentInfo.
     */
    object NewMarquee : EndPoint()

    object NewsDetails : EndPoint()

    object AttendanceDetail : EndPoint()

    object AppliedLeave : EndPoint()

    object LeaveCategories : EndPoint()

    object ApplyLeave : EndPoint()


    /**
     * Resolves to HRLeaveApplyIU under the teacher module, with ten keys. It sends UserId with a
     * lower-case d and carries no SchoolID key. The leaveId field goes as LeaveApplyId and
     * leaveUpTo as LeaveUpto. Key spellings are sent exactly as written, so changing their case
     * changes the query the request carries.
     */
    class ApplyStaffLeave(val params: ApplyStaffLeaveRequestParams): EndPoint()

    /**
     * Resolves to StudentProfile under studentInfo, while the object actually named StudentProfile
     * resolves to StudentProfileV2.
     */
    object MyTeachers : EndPoint()

    object FeeReceipts : EndPoint()

    /**
     * The only endpoint under Modules.feeReceipts(). Its query carries just FormCommand and
     * SchoolId, with no user, device or authentication keys.
     */
    class ViewFeeReceipts(val params: ViewFeeReceiptParams) : EndPoint()

    object FeesDetails : EndPoint()

    object GetPendingTest : EndPoint()

    object GetCompletedTest : EndPoint()

    object GetEvents : EndPoint()

    /**
     * Builds the same four-key query as SaveOnlineTestCameraImages (UserID, AttemptID, DeviceId,
     * authenticationID). The two take different params types and differ only in the action name.
     */
    class SavePenPaperImages(val params: SubmitPaperPenQuizParam) : EndPoint()

    /**
     * Extends the attempt keys with RecordID, FileID and FullFileName. Because the file name is
     * form-encoded, a value such as "a/b c.jpg" is sent as "a%2Fb+c.jpg" and cannot be read as
     * part of the path.
     */
    class SaveCheckedImages(val params: SaveCheckedAnswerSheetRequestParam) : EndPoint()

    /**
     * Resolves to UnCheckedTestV2, while UnCheckedTestDetails keeps its own name; both are under
     * quizManagement.
     */
    object UnCheckedTest : EndPoint()

    object UnCheckedTestDetails : EndPoint()

    object GetAttemptQuestions : EndPoint()

    object StudentAnswerFiles : EndPoint()

    object GetStudentMarks : EndPoint()

    /**
     * Uses the key spellings Userid and AuthenticationID, which differ in case from most other
     * endpoints. Tracing through path: userId 12, recordId 7, marks 2.5 and attempted true give a
     * query of Userid=12, then DeviceId and AuthenticationID, then
     * RecordID=7&Marks=2.5&Attempted=true, each joined by &.
     */
    class SaveAttemptedQuestion(val params: SaveAttemptedQuestionsGetRequestParams) : EndPoint()

    class SaveOnlineTestCameraImages(val params: SaveOnlineTestCameraImagesParams) : EndPoint()

    object LeaveData : EndPoint()

    /**
     * StartTest resolves to StartTest, while EndTest on the next declaration resolves to
     * SubmitTest, both under quizManagement.
     */
    object StartTest: EndPoint()

    object EndTest: EndPoint()

    object StudentProfile : EndPoint()

    object EContentCategory : EndPoint()

    /**
     * Resolves to GeteContentType under the teacher module, the same module as the other e-content
     * entries.
     */
    object EContentSubCategory : EndPoint()

    object EContentList : EndPoint()

    object EContentDetail : EndPoint()

    object LessonPlanSubjects : EndPoint()

    object LessonPlanSubjectDetail : EndPoint()

    object LessonPlanTopic : EndPoint()

    object PaymentDetails : EndPoint()

    object GetSmsHistory : EndPoint()

    object PayTMDetails : EndPoint()

    object ExamFeesPaymentDetails: EndPoint()

    object HomeworkStreams: EndPoint()

    object HomeworkClasses: EndPoint()

    /**
     * Resolves to GetStreamWiseSectionListNew under mobileBinder, unlike the other Homework lists,
     * which use GetHomework prefixes.
     */
    object HomeworkSections: EndPoint()

    object SubjectsList: EndPoint()

    object DiaryClasses: EndPoint()

    object DiarySections: EndPoint()

    /**
     * Resolves to UserWiseStudents under the teacher module, while DiaryClasses and DiarySections
     * resolve under mobileBinder.
     */
    object DiaryStudents: EndPoint()

    object DiarySubjects: EndPoint()

    object DeleteHomeWorkFile: EndPoint()

    /**
     * Resolves to getStuWiseResult under studentInfo.
     */
    object GetReportCard: EndPoint()
    /*task management*/
    object GetTaskCategories : EndPoint()
    /**
     * The task-management list endpoints resolve under Modules.taskManagement(): ScheduledTasks to
     * GetScheduledTask, AssignedTasks to GetMyTask and TeamTasks to GetTeamTask.
     */
    object ScheduledTasks : EndPoint()
    object AssignedTasks : EndPoint()
    object TeamTasks : EndPoint()

    /**
     * Sends seven keys, ending in Remarks, TaskID and Status. Remarks is free text, and its
     * encoding keeps embedded & or = inside the one value.
     */
    class CloseTask(val params: CloseTaskParams) : EndPoint()

    object TasksEmployee : EndPoint()
    /**
     * TasksEmployee and TaskDesignation resolve to GetEmployeeBinder and GetDesignationBinder,
     * while SaveTask keeps its own name.
     */
    object TaskDesignation : EndPoint()
    object SaveTask : EndPoint()

    object AttendanceClasses: EndPoint()

    object AttendanceSections: EndPoint()

    object AttendancePermission: EndPoint()

    object AttendanceStudentList: EndPoint()

    /**
     * Resolves to SaveStuAttendancejson1 with nine keys, spelling Userid with a lower-case i. The
     * whole saveStudents value is packed into the single Data key through toString and then
     * encoding, so its string form is exactly what goes out in the query.
     */
    class MarkStudentAttendance(val params: GetAttendanceStudentListGetRequestParam): EndPoint()

    object GetStudentOnlineClasses: EndPoint()

    object UpdateOnlineInStatus: EndPoint()

    object UpdateOnlineOutStatus: EndPoint()

    object GetHealthRecord: EndPoint()

    object GetOnlineClassSubjects: EndPoint()
    object GetOnlineClassSubjectDetail: EndPoint()
    object GetOnlineClassSession: EndPoint()
    object GetOnlineClassStream: EndPoint()
    object GetOnlineClassClasses: EndPoint()
    object GetOnlineClassSection: EndPoint()
    object GetOnlineClassStudent: EndPoint()
    object GetOnlineClassData: EndPoint()

    class SaveOnlineClass(val params: AddOnlineClassParams): EndPoint()

    /**
     * Resolves to SaveEmployeeSelfPunch with eight keys, from UserID through Remark. PunchDate,
     * PunchInTime and PunchOutTime are sent as their toString forms after encoding.
     */
    class AddSelfPunch(val params: AddSelfPunchParams): EndPoint()

    object GetEmployeeSelfPunch: EndPoint()

    object GetEmployeeData: EndPoint()

    object ViewProfile: EndPoint()

    /**
     * Both resolve under Modules.misDashboard(), to MisDashBoard and SchoolWiseDashboard
     * respectively.
     */
    object GetMisDashBoard: EndPoint()
    object GetSchoolWiseMis: EndPoint()


    /**
     * Resolves to GetTeachersbyStud under the teacher module.
     */
    object GetStudentTeacherList: EndPoint()

    /**
     * Resolves to SaveDiaryParent under the teacher module, so despite its Get prefix its action
     * name is a save.
     */
    object GetUploadStudentDiary: EndPoint()

    /**
     * MarkAsChecked resolves to MarkasChecked with a lower-case a, and StudentAnswerSheetOnline
     * keeps its name; both are under quizManagement.
     */
    object MarkAsChecked: EndPoint()
    object StudentAnswerSheetOnline: EndPoint()

    object GetExamFeesDetail: EndPoint()
    /**
     * GetExamFeesDetail and GetBanners resolve under studentInfo, the latter to BannerData, while
     * ExamFeesPaymentDetails resolves under paymentGateway.
     */
    object GetBanners: EndPoint()

    object AddEmployeeManualPunch: EndPoint()

    object AssignmentList: EndPoint()

    object AssignmentDetail: EndPoint()

    object GetSubmissionTypeList: EndPoint()

    object GetReferredByList: EndPoint()

    object GetSMSGroupList: EndPoint()

    object SaveAcademicContent: EndPoint()
    /**
     * GetAcademicContentList resolves to getAcademicContentV2 under the teacher module, while
     * DetailAcademicContent and the student save and submit endpoints resolve under studentInfo.
     */
    object GetAcademicContentList: EndPoint()

    object DetailAcademicContent: EndPoint()
    object SubjectGroupWise: EndPoint()

    object SaveStudentAcademicContent: EndPoint()
    object SubmitStudentAcademicContent: EndPoint()

    //teacher
    object GetTeacherAcademicContentDetail: EndPoint()
    /**
     * Resolves to HomeworkUpdate, and GetTeacherAcademicContentDetail resolves to
     * GetHomeworkContent, both under the teacher module.
     */
    object UpdateAcademicContent : EndPoint()

    object GetStudentContentDetails: EndPoint()
    object SaveStudentContentDetails: EndPoint()

    /*dashboard*/
    object TransportPunchData : EndPoint()

    /**
     * These three resolve under Modules.misDashboard() to OnlineClassList, OnlineClassDetails and
     * OnlineClassStudentData.
     */
    object MisOnlineClassList: EndPoint()
    object MisOnlineClassDetail: EndPoint()
    object MisOnlineClassStudentData: EndPoint()

    /**
     * Resolves to GetBinderData under mobileBinder.
     */
    object GetBinderData: EndPoint()

    // The full URL is supplied by the caller and used as is.
    class DynamicEndPoint(val endPoint: String) : EndPoint()

    /**
     * Declared after DynamicEndPoint but still a sealed subtype, so it has its own branch in path
     * and resolves to DeleteStudentAttachment under studentInfo.
     */
    object DeleteStudentAttachment: EndPoint()
    //endregion slugs
}
