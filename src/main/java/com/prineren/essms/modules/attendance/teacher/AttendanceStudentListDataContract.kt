package com.prineren.essms.modules.attendance.teacher

import com.prineren.essms.modules.attendance.model.AttendanceStudentsListApiModel
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.models.GetAttendanceStudentListGetRequestParam

/**
 * Data source for the students of one class+section on one date, and for saving their marks.
 */
interface AttendanceStudentListDataContract {
    fun getStudents(
        params: GetAttendanceStudentListGetRequestParam,
        responseCallBack: ApiResponseCallBack<AttendanceStudentsListApiModel>
    )

    /**
     * Sends params.saveStudents as the marks; answers with the saved list.
     */
    fun markStudentAttendance(
        params: GetAttendanceStudentListGetRequestParam,
        responseCallBack: ApiResponseCallBack<AttendanceStudentsListApiModel>
    )

    companion object {
        fun get(): AttendanceStudentListDataContract = AttendanceStudentListApiService
    }
}
