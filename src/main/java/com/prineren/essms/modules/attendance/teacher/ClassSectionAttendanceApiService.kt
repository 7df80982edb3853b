/*
 * Implements the class and section attendance contract as a singleton that sends GET requests
 * through APIController. Each method builds a query string from its params, calls one endpoint,
 * and parses the returned JSON with Gson into the model the callback expects. An error from the
 * controller goes to onError; otherwise a non-null body goes to onSuccess. If both the error and
 * the JSON are null, neither callback runs, so the caller gets no answer.
 */
package com.prineren.essms.modules.attendance.teacher

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prineren.essms.modules.attendance.model.AttendanceClassGetRequestParam
import com.prineren.essms.modules.attendance.model.AttendanceSectionsGetRequestParam
import com.prineren.essms.modules.attendance.model.MarkAttendancePermissionApiModel
import com.prineren.essms.modules.attendance.model.SubmitClassSectionAttendanceGetRequestParam
import com.prineren.essms.modules.homework.model.ClassesApiModel
import com.prineren.essms.modules.homework.model.SectionsApiModel
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract

object ClassSectionAttendanceApiService : BaseService(), ClassSectionAttendanceDataContract {

    /**
     * The class list is asked for with only the user, device and authentication values.
     */
    override fun getClasses(
        params: AttendanceClassGetRequestParam,
        responseCallBack: ApiResponseCallBack<ClassesApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.AttendanceClasses,
        queryParams = ("UserId=${params.userId}"
                + "&DeviceId=${params.deviceId}"
                + "&authenticationID=${params.authenticationId}")
    ) { json, error ->
        if (error != null) {
            responseCallBack.onError(error)
        } else if (json != null) {
            // The anonymous TypeToken gives Gson the full target type to build.
            responseCallBack.onSuccess(
                Gson().fromJson<ClassesApiModel>(
                    json, object : TypeToken<ClassesApiModel>() {}.type
                )
            )
        }
    }

    /**
     * This is the same query as getClasses plus ClassId, so sections are fetched for one class.
     */
    override fun getSections(
        params: AttendanceSectionsGetRequestParam,
        responseCallBack: ApiResponseCallBack<SectionsApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.AttendanceSections,
        queryParams = ("UserId=${params.userId}"
                + "&DeviceId=${params.deviceId}"
                + "&authenticationID=${params.authenticationId}"
                + "&ClassId=${params.classId}")
    ) { json, error ->
        if (error != null) {
            responseCallBack.onError(error)
        } else if (json != null) {
            responseCallBack.onSuccess(
                Gson().fromJson<SectionsApiModel>(
                    json, object : TypeToken<SectionsApiModel>() {}.type
                )
            )
        }
    }

    /**
     * This adds the school, class and section IDs, and its result is parsed as the mark-attendance
     * permission model.
     */
    override fun submitClassSection(
        params: SubmitClassSectionAttendanceGetRequestParam,
        responseCallBack: ApiResponseCallBack<MarkAttendancePermissionApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.AttendancePermission,
        queryParams = ( "Userid=${params.userId}"
                + "&DeviceId=${params.deviceId}"
                + "&authenticationID=${params.authenticationId}"
                + "&ClassID=${params.classId}"
                + "&SchoolID=${params.schoolId}"
                + "&SectionID=${params.sectionId}")
    ) { json, error ->
        if (error != null) {
            responseCallBack.onError(error)
        } else if (json != null) {
            responseCallBack.onSuccess(
                Gson().fromJson<MarkAttendancePermissionApiModel>(
                    json, object : TypeToken<MarkAttendancePermissionApiModel>() {}.type
                )
            )
        }
    }

}
