package com.prineren.essms.modules.selfPunch.grid

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prineren.essms.modules.selfPunch.model.EmployeeDataApiModel
import com.prineren.essms.modules.selfPunch.model.SelfPunchApiModel
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract
import com.prineren.shared.appController.AppControllerContract

object SelfPunchGridApiService : BaseService(), SelfPunchGridDataContract {

    private val user: AppControllerContract get() = AppControllerContract.get()

    // A student or parent gets a 403 error here: only staff members have punch data.
    override fun getEmployeeData(
        responseCallBack: ApiResponseCallBack<EmployeeDataApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetEmployeeData,
        queryParams = ("UserId=${user.userId}"
                + "&DeviceId=${user.deviceId()}"
                + "&authenticationID=${user.authenticationId}")
    ) { json, error ->
        if (error != null) {
            responseCallBack.onError(error)
        } else if (json != null) {
            responseCallBack.onSuccess(
                Gson().fromJson<EmployeeDataApiModel>(
                    json, object : TypeToken<EmployeeDataApiModel>() {}.type
                )
            )
        }
    }

    override fun getEmployeeSelfPunches(
        employeeId: String,
        date: String,
        responseCallBack: ApiResponseCallBack<SelfPunchApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetEmployeeSelfPunch,
        queryParams = ("UserId=${user.userId}"
                + "&DeviceId=${user.deviceId()}"
                + "&authenticationID=${user.authenticationId}"
                + "&EmployeeId=$employeeId"
                + "&PunchDate=$date")
    ) { json, error ->
        if (error != null) {
            responseCallBack.onError(error)
        } else if (json != null) {
            responseCallBack.onSuccess(
                Gson().fromJson<SelfPunchApiModel>(
                    json, object : TypeToken<SelfPunchApiModel>() {}.type
                )
            )
        }
    }
}
