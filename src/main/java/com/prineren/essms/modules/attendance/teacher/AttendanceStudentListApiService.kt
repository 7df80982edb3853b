package com.prineren.essms.modules.attendance.teacher

import com.prineren.essms.modules.attendance.model.AttendanceStudentsListApiModel
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract
import com.prineren.remote.models.GetAttendanceStudentListGetRequestParam

object AttendanceStudentListApiService : BaseService(), AttendanceStudentListDataContract {

    override fun getStudents(
        params: GetAttendanceStudentListGetRequestParam,
        responseCallBack: ApiResponseCallBack<AttendanceStudentsListApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.AttendanceStudentList,
        queryParams = ("Userid=${params.userId}"
                + "&DeviceId=${params.deviceId}"
                + "&authenticationID=${params.authenticationId}"
                + "&SchoolID=${params.schoolId}"
                + "&UserTypeID=${params.userTypeId}"
                + "&ClassID=${params.classId}"
                + "&SectionID=${params.sectionId}"
                + "&AttDate=${params.attendanceDate}"),
        callback = answerTo(responseCallBack)
    )

    // EndPoint.MarkStudentAttendance puts every value in its own URL, so no query is added here.
    override fun markStudentAttendance(
        params: GetAttendanceStudentListGetRequestParam,
        responseCallBack: ApiResponseCallBack<AttendanceStudentsListApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.MarkStudentAttendance(params),
        queryParams = "",
        callback = answerTo(responseCallBack)
    )
}
