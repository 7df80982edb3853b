/*
 * Sends a new self punch to the server as a GET request and hands the parsed answer, or the error,
 * to the caller's callback through answerTo from BaseService.
 */
package com.prineren.essms.modules.selfPunch.add

import com.prineren.essms.modules.selfPunch.model.AddSelfPunchApiModel
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract
import com.prineren.remote.models.AddSelfPunchParams

/**
 * This object has no fields and is the instance AddSelfPunchDataContract.get returns.
 */
object AddSelfPunchApiService : BaseService(), AddSelfPunchDataContract {

    // EndPoint.AddSelfPunch puts every value in its own URL, so no query is added here.
    override fun addSelfPunch(
        params: AddSelfPunchParams,
        responseCallBack: ApiResponseCallBack<AddSelfPunchApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.AddSelfPunch(params),
        queryParams = "",
        callback = answerTo(responseCallBack)
    )
}
