/*
 * Declares the call that saves a self punch and picks its implementation, so callers depend only
 * on this interface.
 */
package com.prineren.essms.modules.selfPunch.add

import com.prineren.essms.modules.selfPunch.model.AddSelfPunchApiModel
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.models.AddSelfPunchParams

/**
 * Saves one punch of an employee.
 */
interface AddSelfPunchDataContract {
    fun addSelfPunch(
        params: AddSelfPunchParams,
        responseCallBack: ApiResponseCallBack<AddSelfPunchApiModel>
    )

    companion object {
        // Returns the AddSelfPunchApiService object, so every call goes to the server.
        fun get(): AddSelfPunchDataContract = AddSelfPunchApiService
    }
}
