/*
 * Reads two things for the self punch screen: the signed-in user's employee record and one
 * employee's punches for a day. Both are GET requests that carry the session ids from
 * signedInQuery, and answerTo parses the JSON into the model type or passes on the error.
 */
package com.prineren.essms.modules.selfPunch.grid

import com.prineren.essms.modules.selfPunch.model.EmployeeDataApiModel
import com.prineren.essms.modules.selfPunch.model.SelfPunchApiModel
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract

object SelfPunchGridApiService : BaseService(), SelfPunchGridDataContract {

    // A student or parent gets a 403 error here: only staff members have punch data.
    override fun getEmployeeData(
        responseCallBack: ApiResponseCallBack<EmployeeDataApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetEmployeeData,
        queryParams = signedInQuery(),
        callback = answerTo(responseCallBack)
    )

    /**
     * Values are appended as given, so employeeId "42" adds "&EmployeeId=42" after the session
     * ids, followed by the PunchDate.
     */
    override fun getEmployeeSelfPunches(
        employeeId: String,
        date: String,
        responseCallBack: ApiResponseCallBack<SelfPunchApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetEmployeeSelfPunch,
        queryParams = (signedInQuery()
                + "&EmployeeId=$employeeId"
                + "&PunchDate=$date"),
        callback = answerTo(responseCallBack)
    )
}
