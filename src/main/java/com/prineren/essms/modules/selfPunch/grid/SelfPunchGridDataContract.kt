package com.prineren.essms.modules.selfPunch.grid

import com.prineren.essms.modules.selfPunch.model.EmployeeDataApiModel
import com.prineren.essms.modules.selfPunch.model.SelfPunchApiModel
import com.prineren.remote.ApiResponseCallBack

/**
 * Data source for the self punch screen: the signed-in staff member's employee record, and an
 * employee's punches of one day.
 */
interface SelfPunchGridDataContract {
    /**
     * Takes no employee id: the server picks the record from the signed-in ids in the query.
     */
    fun getEmployeeData(responseCallBack: ApiResponseCallBack<EmployeeDataApiModel>)

    /**
     * date is yyyy-MM-dd.
     */
    fun getEmployeeSelfPunches(
        employeeId: String,
        date: String,
        responseCallBack: ApiResponseCallBack<SelfPunchApiModel>
    )

    companion object {
        // Always returns the single SelfPunchGridApiService object.
        fun get(): SelfPunchGridDataContract = SelfPunchGridApiService
    }
}
