/*
 * Passes the student-list fetch and the attendance upload straight to the data contract, adding no
 * logic of its own. Results come back only through the supplied callback, and both calls share one
 * parameter type and one response model.
 */
package com.prineren.essms.modules.attendance.teacher

import com.prineren.essms.modules.attendance.model.AttendanceStudentsListApiModel
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.models.GetAttendanceStudentListGetRequestParam

class AttendanceStudentListRepository(private val apiService: AttendanceStudentListDataContract) {
    fun getStudents(
        params: GetAttendanceStudentListGetRequestParam,
        responseCallBack: ApiResponseCallBack<AttendanceStudentsListApiModel>
    ) {
        apiService.getStudents(params, responseCallBack)
    }

    fun markStudentAttendance(
        params: GetAttendanceStudentListGetRequestParam,
        responseCallBack: ApiResponseCallBack<AttendanceStudentsListApiModel>
    ) {
        // Marking uses the same request parameter type as the fetch and answers with the same
        // student-list model.
        apiService.markStudentAttendance(params, responseCallBack)
    }
}
