/*
 * Loads the self punch screen in two steps. getEmployeeData fetches the signed-in user's employee
 * record, keeps its id in extra, and then fetches today's punches for that id.
 * getEmployeeSelfPunches can also be called on its own for another date. Both methods report
 * through the DataFetchState LiveData the caller passes in.
 */
package com.prineren.essms.modules.selfPunch.grid

import androidx.lifecycle.MutableLiveData

import com.prineren.core.BaseViewModel
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.modules.selfPunch.model.EmployeeDataApiModel
import com.prineren.essms.modules.selfPunch.model.SelfPunchApiModel
import com.prineren.essms.navigation.AddSelfPunchExtra
import com.prineren.remote.ApiResponseCallBack
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.utils.getCurrentDate
import java.util.Date

class SelfPunchGridViewModel : BaseViewModel() {

    private val dataContract = SelfPunchGridDataContract.get()

    /**
     * Set once the employee's data has arrived; the add button and date-wise fetches wait for it.
     */
    var extra: AddSelfPunchExtra? = null

    /**
     * The rows of the last successful fetch; filled before Success is posted.
     */
    var items: List<RecyclerViewListItem> = emptyList()
        private set

    /**
     * Loading is posted here and again when the punch fetch starts. A failure or a null record
     * ends in Error and leaves extra as it was.
     */
    fun getEmployeeData(stateMachine: MutableLiveData<DataFetchState>) {
        stateMachine.postValue(DataFetchState.Loading)
        dataContract.getEmployeeData(object : ApiResponseCallBack<EmployeeDataApiModel> {
            override fun onSuccess(response: EmployeeDataApiModel?) {
                // A null record, which Gson gives for a body of null, is reported as Error, and no
                // punch fetch starts.
                if (response == null) {
                    stateMachine.postValue(
                        DataFetchState.Error(StandardizedError(message = "No employee data found"))
                    )
                    return
                }
                // extra is set before the punch fetch, so the add button can work even when that
                // day has no punches or its fetch fails.
                extra = AddSelfPunchExtra(response.employeeId)
                getEmployeeSelfPunches(response.employeeId, Date().getCurrentDate(), stateMachine)
            }

            override fun onError(standardizedError: StandardizedError) {
                stateMachine.postValue(DataFetchState.Error(standardizedError))
            }
        })
    }

    /**
     * Loads one day's punches (date yyyy-MM-dd); a day without punches ends in Error.
     */
    fun getEmployeeSelfPunches(
        employeeId: String,
        date: String,
        stateMachine: MutableLiveData<DataFetchState>
    ) {
        stateMachine.postValue(DataFetchState.Loading)
        dataContract.getEmployeeSelfPunches(
            employeeId,
            date,
            object : ApiResponseCallBack<SelfPunchApiModel> {
                override fun onSuccess(response: SelfPunchApiModel?) {
                    // Each punch becomes a row in answer order, with its index as position, so two
                    // punches give positions 0 and 1. A null response, or a PunchList key that
                    // Gson left null, gives no rows.
                    val rows = response?.punchList.orEmpty().mapIndexed { index, punch ->
                        SelfPunchRowItem(
                            position = index,
                            punchDate = punch.punchDate,
                            punchInTime = punch.punchInTime,
                            punchOutTime = punch.punchOutTime,
                            remark = punch.remark
                        )
                    }
                    // items is replaced even when it is empty, so a day without punches clears the
                    // previous date's rows before Error is posted.
                    items = rows
                    if (rows.isEmpty()) {
                        stateMachine.postValue(
                            DataFetchState.Error(StandardizedError(message = "No punches found for $date"))
                        )
                    } else {
                        stateMachine.postValue(DataFetchState.Success)
                    }
                }

                // On failure, items keeps the rows of the previous successful fetch.
                override fun onError(standardizedError: StandardizedError) {
                    stateMachine.postValue(DataFetchState.Error(standardizedError))
                }
            })
    }
}
