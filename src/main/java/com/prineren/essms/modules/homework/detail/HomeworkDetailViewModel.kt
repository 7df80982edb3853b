/*
 * Loads one homework's detail and exposes it as a flat list for a RecyclerView: the header first,
 * then one item per attachment. Progress and outcome are reported through a LiveData state machine
 * that the caller supplies. isEditable and getUploadHomeworkExtra let teaching users reopen the
 * same homework in the upload screen to update it.
 */
package com.prineren.essms.modules.homework.detail

import androidx.lifecycle.MutableLiveData
import com.prineren.core.BaseViewModel
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.modules.homework.HomeworkTransformer
import com.prineren.essms.modules.homework.model.HomeworkDetailApiModel
import com.prineren.essms.modules.homework.model.HomeworkDetailGetRequestParam
import com.prineren.essms.navigation.CrudExtra
import com.prineren.essms.navigation.HomeworkDetailExtra
import com.prineren.essms.navigation.UploadHomeworkExtra
import com.prineren.remote.ApiResponseCallBack
import com.prineren.shared.appController.UserType
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState

class HomeworkDetailViewModel(extra: HomeworkDetailExtra) : BaseViewModel() {
    private val homeworkId = extra.homeworkId
    private val repository = HomeworkDetailRepository(
        HomeWorkDetailDataContract.get()
    )
    private val transformer: HomeworkTransformer = HomeworkTransformer

    /**
     * This list is filled asynchronously inside the callback, so it is complete only after Success
     * has been posted.
     */
    var homework = mutableListOf<RecyclerViewListItem>()

    fun getHomework(pageStateMachine: MutableLiveData<DataFetchState>) {
        // Clearing the list first stops a reload from duplicating the header and attachments.
        homework.clear()
        // postValue is used so these state updates are valid from whatever thread the callback
        // runs on.
        pageStateMachine.postValue(DataFetchState.Loading)
        val request = HomeworkDetailGetRequestParam(
            userId = appControllerContract.userId,
            udId = appControllerContract.deviceId(),
            actId = appControllerContract.getAuthenticationId(),
            studentId = appControllerContract.studentId,
            userType = appControllerContract.userType().toString(),
            id = homeworkId
        )
        repository.getHomeWork(
            request,
            object : ApiResponseCallBack<HomeworkDetailApiModel> {
                // A null response becomes an Error with a fixed message. Otherwise the list is
                // filled before Success is posted, so observers that react to Success see the full
                // content.
                override fun onSuccess(response: HomeworkDetailApiModel?) {
                    if (response != null) {
                        // getHomeworkHeader reads list[0], so an empty cirlist throws here, inside
                        // the callback.
                        val header = transformer.getHomeworkHeader(response.cirlist)
                        val attachments = transformer.getAttachments(response.attachlist)
                        homework.add(header)
                        homework.addAll(attachments)
                        pageStateMachine.postValue(DataFetchState.Success)
                    } else {
                        pageStateMachine.postValue(
                            DataFetchState.Error(
                                StandardizedError(
                                    message = " No detail available ",
                                )
                            )
                        )
                    }
                }

                override fun onError(standardizedError: StandardizedError) {
                    pageStateMachine.postValue(
                        DataFetchState.Error(standardizedError)
                    )
                }

            }
        )
    }

    /**
     * This is re-evaluated on every read from the current user type, and only UserType.Teaching
     * gets true.
     */
    val isEditable: Boolean
        get() = appControllerContract.userType() == UserType.Teaching

    /**
     * Reuses this screen's homeworkId with CrudExtra.Update, so the upload screen opens the
     * existing homework rather than a new one.
     */
    fun getUploadHomeworkExtra() = UploadHomeworkExtra(
        homeworkId,
        CrudExtra.Update,
        null
    )

}
