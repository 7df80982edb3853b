/*
 * Checks and sends one self punch for the employee given at construction, and reports through the
 * DataFetchState LiveData the caller passes in: Error for missing input, or Loading followed by
 * Success or the server's Error.
 */
package com.prineren.essms.modules.selfPunch.add

import androidx.lifecycle.MutableLiveData

import com.prineren.core.BaseViewModel
import com.prineren.essms.modules.selfPunch.model.AddSelfPunchApiModel
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.models.AddSelfPunchParams
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState

class AddSelfPunchViewModel(private val employeeId: String) : BaseViewModel() {

    private val dataContract = AddSelfPunchDataContract.get()

    /**
     * Saves one punch; every field goes as a string (an empty punch-out time or remark as "").
     * Without a date or punch-in time nothing is sent.
     */
    fun addSelfPunch(
        punchDate: String,
        punchInTime: String,
        punchOutTime: String,
        remark: String,
        stateMachine: MutableLiveData<DataFetchState>
    ) {
        // isBlank also rejects text made only of spaces, such as " "; this path posts Error with
        // no Loading before it.
        if (punchDate.isBlank() || punchInTime.isBlank()) {
            stateMachine.postValue(
                DataFetchState.Error(StandardizedError(message = "Enter punch date and punch-in time"))
            )
            return
        }
        // postValue hands each state to the main thread, so an observer may see only Success if
        // Loading has not been delivered yet.
        stateMachine.postValue(DataFetchState.Loading)
        // The user, device and authentication ids come from the inherited appControllerContract;
        // the entered values are trimmed, so " 09:00 " is sent as "09:00".
        val params = AddSelfPunchParams(
            userId = appControllerContract.userId,
            deviceId = appControllerContract.deviceId(),
            authenticationId = appControllerContract.authenticationId,
            employeeId = employeeId,
            punchDate = punchDate.trim(),
            punchInTime = punchInTime.trim(),
            punchOutTime = punchOutTime.trim(),
            remark = remark.trim(),
        )
        dataContract.addSelfPunch(params, object : ApiResponseCallBack<AddSelfPunchApiModel> {
            // The response is not read, whether it is null or not; every success ends in Success.
            override fun onSuccess(response: AddSelfPunchApiModel?) {
                stateMachine.postValue(DataFetchState.Success)
            }

            override fun onError(standardizedError: StandardizedError) {
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }
}
