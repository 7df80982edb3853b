/*
 * Declares the three asynchronous calls for classes, sections and the class-section permission
 * check, each answering through an ApiResponseCallBack.
 */
package com.prineren.essms.modules.attendance.teacher

import com.prineren.essms.modules.attendance.model.AttendanceClassGetRequestParam
import com.prineren.essms.modules.attendance.model.AttendanceSectionsGetRequestParam
import com.prineren.essms.modules.attendance.model.MarkAttendancePermissionApiModel
import com.prineren.essms.modules.attendance.model.SubmitClassSectionAttendanceGetRequestParam
import com.prineren.essms.modules.homework.model.ClassesApiModel
import com.prineren.essms.modules.homework.model.SectionsApiModel
import com.prineren.remote.ApiResponseCallBack

interface ClassSectionAttendanceDataContract {
    fun getClasses(
        params: AttendanceClassGetRequestParam,
        responseCallBack: ApiResponseCallBack<ClassesApiModel>
    )

    fun getSections(
        params: AttendanceSectionsGetRequestParam,
        responseCallBack: ApiResponseCallBack<SectionsApiModel>
    )

    fun submitClassSection(
        params: SubmitClassSectionAttendanceGetRequestParam,
        responseCallBack: ApiResponseCallBack<MarkAttendancePermissionApiModel>
    )

    companion object {
        // get() always returns the ClassSectionAttendanceApiService singleton, so any caller using
        // it gets the network-backed implementation.
        fun get(): ClassSectionAttendanceDataContract =
            ClassSectionAttendanceApiService
    }
}
