package com.prineren.essms.binder

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prineren.essms.binder.models.BinderApiModel
import com.prineren.essms.binder.models.BinderParams
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract
import com.prineren.shared.appController.AppControllerContract

object MasterBinderApiService : BaseService(), MasterBinderDataContract {

    // Read on every call, so a new sign-in is seen at once.
    private val user: AppControllerContract get() = AppControllerContract.get()

    // Ids not given in params are sent empty.
    override fun getBinderData(
        mode: BinderMode,
        params: BinderParams,
        responseCallBack: ApiResponseCallBack<BinderApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetBinderData,
        queryParams = ("UserId=${user.userId}"
                + "&DeviceId=${user.deviceId()}"
                + "&authenticationID=${user.authenticationId}"
                + "&Mode=${mode.getMode()}"
                + "&SchoolId=${params.schoolId}"
                + "&SessionId=${params.sessionId ?: ""}"
                + "&StreamId=${params.streamId ?: ""}"
                + "&ClassId=${params.classId ?: ""}"
                + "&SectionId=${params.sectionId ?: ""}"
                + "&GroupId=${params.groupId ?: ""}"
                + "&StudentId=${params.studentId ?: ""}")
    ) { json, error ->
        if (error != null) {
            responseCallBack.onError(error)
        } else if (json != null) {
            responseCallBack.onSuccess(
                Gson().fromJson<BinderApiModel>(
                    json, object : TypeToken<BinderApiModel>() {}.type
                )
            )
        }
    }
}
