package com.prineren.essms.binder

import com.prineren.essms.binder.models.BinderApiModel
import com.prineren.essms.binder.models.BinderParams
import com.prineren.remote.ApiResponseCallBack

/**
 * Every binder list (sessions, streams, classes, ...) comes from one route; mode picks the list.
 */
interface MasterBinderDataContract {
    fun getBinderData(
        mode: BinderMode,
        params: BinderParams,
        responseCallBack: ApiResponseCallBack<BinderApiModel>
    )

    companion object {
        fun get(): MasterBinderDataContract = MasterBinderApiService
    }
}
