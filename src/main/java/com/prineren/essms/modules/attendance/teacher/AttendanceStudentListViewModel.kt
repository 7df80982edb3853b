/*
 * Loads the students of one class and section for one date, lets the teacher set each student
 * present or absent, and sends the whole list back to the server. getStudents fills two lists from
 * the same response rows in the same order: items holds the display rows and allStudentsList holds
 * the models that are saved. markAttendance uses one position for both lists, so that shared order
 * must hold, and it also keeps the present and absent counters in step. Both network calls post
 * Loading to the caller's LiveData and then Success or Error, except where noted below.
 */
package com.prineren.essms.modules.attendance.teacher

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.prineren.core.BaseViewModel
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.modules.attendance.model.AttendanceStudentsListApiModel
import com.prineren.essms.modules.attendance.model.MarkAttendanceUserItem
import com.prineren.essms.navigation.MarkAttendanceStudentExtra
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.models.AttendanceStatus
import com.prineren.remote.models.GetAttendanceStudentListGetRequestParam
import com.prineren.remote.models.GetAttendanceStudentListGetRequestParam.SaveStudentsModel
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState

class AttendanceStudentListViewModel(
    extra: MarkAttendanceStudentExtra
) : BaseViewModel() {

    private val repository = AttendanceStudentListRepository(AttendanceStudentListDataContract.get())

    private val classId = extra.classId
    private val sectionId = extra.sectionId
    private val attendanceDate = extra.attendanceDate
    /**
     * Index i here and index i in items are the same student, because both lists are built from
     * the same table1 rows in order.
     */
    private val allStudentsList: MutableList<SaveStudentsModel> = mutableListOf()
    val items: MutableList<RecyclerViewListItem> = mutableListOf()
    /**
     * These counters start from the server's totals in getStudents and are then changed only by
     * markAttendance.
     */
    var presents = 0
    var absents = 0
    var totalStudents = 0

    fun getStudents(stateMachine: MutableLiveData<DataFetchState>) {
        stateMachine.postValue(DataFetchState.Loading)
        // saveStudents stays null on this load request; only uploadStudentAttendance fills it.
        val param = GetAttendanceStudentListGetRequestParam(
            userId = appControllerContract.userId,
            deviceId = appControllerContract.deviceId(),
            authenticationId = appControllerContract.authenticationId,
            schoolId = appControllerContract.schoolId,
            userTypeId = "-1",
            classId = classId,
            sectionId = sectionId,
            attendanceDate = attendanceDate,
            saveStudents = null
        )
        repository.getStudents(
            param,
            object : ApiResponseCallBack<AttendanceStudentsListApiModel> {
                override fun onSuccess(response: AttendanceStudentsListApiModel?) {
                    // If the response is null, nothing is posted, so the state stays Loading.
                    response?.let {
                        val props = response.table1
                        // A message on the first table row marks a failed load, and it wins over
                        // any rows in table1.
                        val error = response.table?.get(0)?.message
                        when {
                            error != null -> stateMachine.postValue(
                                DataFetchState.Error(
                                    StandardizedError(message = error)
                                )
                            )
                            else -> response.table?.get(0).also { table ->
                                absents = table?.absent ?: 0
                                presents = table?.present ?: 0
                                totalStudents = table?.totalCount ?: 0
                            }.let {
                                // A null table1 posts a "No Students" error, but an empty list
                                // posts Success and shows no rows.
                                if (props != null) {
                                    allStudentsList.clear()
                                    addToAllStudents(props)
                                    // Rows are replaced, so a second getStudents (the screen rebuilt)
                                    // leaves no duplicate rows in items and allStudentsList.
                                    items.clear()
                                    // map is used here only to add each row to items; its result
                                    // is discarded.
                                    transformToStudentItem(props).map { item -> items.add(item) }
                                    stateMachine.postValue(DataFetchState.Success)
                                } else stateMachine.postValue(
                                    DataFetchState.Error(StandardizedError(message = "No Students"))
                                )
                            }
                        }
                    }
                }

                override fun onError(standardizedError: StandardizedError) {
                    stateMachine.postValue(
                        DataFetchState.Error(standardizedError)
                    )
                }
            }
        )
    }

    fun markAttendance(
        status: AttendanceStatus,
        position: Int,
        callBack: (() -> Unit)
    ) {
        // Only view type 35 is handled, and for any other type neither the row nor the callback is
        // touched.
        when (items[position].viewType) {
            // View type of a student attendance row
            35 -> {
                (items[position] as MarkAttendanceUserItem).also {
                    // The model that gets saved is updated even when the status does not change.
                    allStudentsList[position].st = status
                    // The counters move only on a real change, and any status other than P counts
                    // as absent; with presents 10 and absents 5, setting an absent student to P
                    // gives 11 and 4, and setting P again leaves them as they are.
                    if (it.status != status) {
                        presents += if (status == AttendanceStatus.P) 1 else -1
                        absents -= if (status == AttendanceStatus.P) 1 else -1
                    }
                    it.status = status
                }
                // The callback runs after both lists and the counters are updated, so the caller
                // sees the new values.
                callBack()
            }
        }
    }

    private fun transformToStudentItem(apiModel: List<AttendanceStudentsListApiModel.Table1>) =
        apiModel.map {
            MarkAttendanceUserItem(
                name = it.name,
                studentId = it.studentId.toString(),
                admissionNumber = it.admissionNo,
                imageUrl = "",
                status = if (it.status == AttendanceStatus.P.toString()) {
                    AttendanceStatus.P
                } else AttendanceStatus.A
            )
        }

    private fun addToAllStudents(apiModel: List<AttendanceStudentsListApiModel.Table1>) =
        allStudentsList.addAll(
            apiModel.map {
                SaveStudentsModel(
                    id = it.studentId.toString(),
                    st = if (it.status == AttendanceStatus.P.toString()) {
                        AttendanceStatus.P
                    } else AttendanceStatus.A
                )
            }
        )

    fun uploadStudentAttendance(stateMachine: MutableLiveData<DataFetchState>) {
        stateMachine.postValue(DataFetchState.Loading)
        val gson = Gson()
        // Every student is serialized, not only the ones whose status changed.
        val updatedAttendance = gson.toJson(allStudentsList)
        val param = GetAttendanceStudentListGetRequestParam(
            userId = appControllerContract.userId,
            deviceId = appControllerContract.deviceId(),
            authenticationId = appControllerContract.authenticationId,
            schoolId = appControllerContract.schoolId,
            userTypeId = "-1",
            classId = classId,
            sectionId = sectionId,
            attendanceDate = attendanceDate,
            saveStudents = updatedAttendance
        )

        repository.markStudentAttendance(
            params = param,
            responseCallBack = object : ApiResponseCallBack<AttendanceStudentsListApiModel> {
                override fun onSuccess(response: AttendanceStudentsListApiModel?) {
                    // A message in the first table row means the server refused the save.
                    val error = response?.table?.get(0)?.message
                    // A null response has no message, so it is also treated as success.
                    when {
                        error != null -> stateMachine.postValue(
                            DataFetchState.Error(StandardizedError(message = error))
                        )
                        else -> stateMachine.postValue(DataFetchState.Success)
                    }
                }

                override fun onError(standardizedError: StandardizedError) {
                    stateMachine.postValue(DataFetchState.Error(standardizedError))
                }
            }
        )
    }
}
