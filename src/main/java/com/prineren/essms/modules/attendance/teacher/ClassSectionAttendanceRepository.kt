/*
 * Forwards class, section and submission requests to the ClassSectionAttendanceDataContract it is
 * built with, adding no state, caching or transformation. Results reach the caller only through
 * the ApiResponseCallBack each method receives.
 */
package com.prineren.essms.modules.attendance.teacher

import com.prineren.essms.modules.attendance.model.AttendanceClassGetRequestParam
import com.prineren.essms.modules.attendance.model.AttendanceSectionsGetRequestParam
import com.prineren.essms.modules.attendance.model.MarkAttendancePermissionApiModel
import com.prineren.essms.modules.attendance.model.SubmitClassSectionAttendanceGetRequestParam
import com.prineren.essms.modules.homework.model.ClassesApiModel
import com.prineren.essms.modules.homework.model.SectionsApiModel
import com.prineren.remote.ApiResponseCallBack

class ClassSectionAttendanceRepository(private val apiService: ClassSectionAttendanceDataContract) {
    fun getClasses(params: AttendanceClassGetRequestParam, responseCallBack: ApiResponseCallBack<ClassesApiModel>) {
        apiService.getClasses(params, responseCallBack)
    }
    fun getSections(params: AttendanceSectionsGetRequestParam, responseCallBack: ApiResponseCallBack<SectionsApiModel>) {
        apiService.getSections(params, responseCallBack)
    }
    /**
     * The submission reply is typed as MarkAttendancePermissionApiModel and is handed straight to
     * responseCallBack.
     */
    fun submitClassSection(params: SubmitClassSectionAttendanceGetRequestParam, responseCallBack: ApiResponseCallBack<MarkAttendancePermissionApiModel>) {
        apiService.submitClassSection(params, responseCallBack)
    }
}
