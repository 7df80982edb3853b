package com.prineren.remote

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prineren.shared.appController.AppControllerContract
import com.prineren.shared.error.StandardizedError

/** Base of the API services. */
abstract class BaseService {

    /** The signed-in user's ids, as the routes that take them from the session send them. */
    protected fun signedInQuery(): String = AppControllerContract.get().let {
        "UserId=${it.userId}&DeviceId=${it.deviceId()}&authenticationID=${it.authenticationId}"
    }

    /**
     * The APIController callback that hands the error, or else the answer parsed as T, to
     * responseCallBack.
     */
    protected inline fun <reified T> answerTo(responseCallBack: ApiResponseCallBack<T>): (String?, StandardizedError?) -> Unit =
        { json, error ->
            if (error != null) {
                // An error takes precedence even if json is also present.
                responseCallBack.onError(error)
            } else if (json != null) {
                // reified T lets TypeToken capture the full type, generic arguments included. If
                // both json and error are null, neither callback runs.
                responseCallBack.onSuccess(Gson().fromJson<T>(json, object : TypeToken<T>() {}.type))
            }
        }
}
