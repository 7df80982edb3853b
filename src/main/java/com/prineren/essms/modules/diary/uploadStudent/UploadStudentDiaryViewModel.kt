/*
 * Holds the state of a screen that sends a diary entry: a description, chosen teacher ids and
 * attached files, all passed to UploadStudentDiaryRepository. addFile and deleteFile keep the
 * attachments in three lists that are changed together, so one index means the same file in each.
 * getTeachers(stateMachine) fills the teacher list. uploadStudentDiary checks its input and builds
 * request params from ids read from the app controller. Both report progress through the LiveData
 * they are given: Loading, then Success or Error.
 */
package com.prineren.essms.modules.diary.uploadStudent

import androidx.lifecycle.MutableLiveData

import com.prineren.core.BaseViewModel
import com.prineren.core.RecyclerViewListItem
import com.prineren.essms.common.views.mutlipleSelectSpinner.MultipleSelectSpinnerItem
import com.prineren.essms.common.views.photoitem.PhotoItem
import com.prineren.essms.common.views.photoitem.ViewMode
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryGetRequestParams
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListRequestParams
import com.prineren.remote.ApiResponseCallBack
import com.prineren.shared.error.StandardizedError
import com.prineren.shared.states.DataFetchState
import com.prineren.shared.states.DataFetchState.Error
import com.prineren.shared.states.DataFetchState.Loading
import com.prineren.shared.states.DataFetchState.Success
import com.prineren.shared.utils.fileName

import java.io.File

class UploadStudentDiaryViewModel : BaseViewModel() {

    /**
     * These ids are read once, when the view model is built, and are reused unchanged by every
     * request it sends.
     */
    private val studentId= getAppControllerContract().getStudentId()
    private val teachers = mutableListOf<MultipleSelectSpinnerItem>()
    private val repository = UploadStudentDiaryRepository(UploadStudentDiaryDataContract.get())
    private val transformer = StudentUploadDiaryTransformers()
    /**
     * attachedFiles, attachedFilesPath and photoItems grow and shrink together, so position i
     * refers to the same attachment in all three.
     */
    private val attachedFiles = arrayListOf<File>()
    private val attachedFilesPath = arrayListOf<String>()
    /**
     * Returns the live path list itself, so a caller sees every later add or delete.
     */
    val files:ArrayList<String> get() = attachedFilesPath
    private val photoItems = mutableListOf<RecyclerViewListItem>()
    fun getTeachers(): List<MultipleSelectSpinnerItem> {
        return teachers
    }

    fun getPhotoItems(): List<RecyclerViewListItem> = photoItems
    private val userId = getAppControllerContract().getUserId()
    private val authenticationId = getAppControllerContract().getAuthenticationId()
    private val schoolId = getAppControllerContract().getSchoolId()
    private val deviceId = getAppControllerContract().deviceId()

    /**
     * Posts Loading before the request starts; the result arrives later through the repository
     * callback.
     */
    fun getTeachers(stateMachine: MutableLiveData<DataFetchState>) {
        stateMachine.postValue(Loading)
        val params = UploadStudentDiaryTeacherListRequestParams(studentId)
        repository.getTeachers(params, object: ApiResponseCallBack<UploadStudentDiaryTeacherListApiModel> {
            override fun onSuccess(response: UploadStudentDiaryTeacherListApiModel?) {
                response?.let {
                    // An empty teacherList skips the transform but still posts Success, leaving
                    // the list as it was.
                    if (it.teacherList.isNotEmpty()) {
                        teachers.addAll(transformer.transformTeachersToMultipleSpinnerItem(it))
                    }
                    stateMachine.postValue(Success)
                }
            }

            override fun onError(standardizedError: StandardizedError) {
                stateMachine.postValue(Error(standardizedError))
            }
        })
    }

    fun uploadStudentDiary(description: String, replyRequired: Boolean, ids: List<String>, stateMachine: MutableLiveData<DataFetchState>) {
        // Checks run in order and stop at the first failure. An empty description reports only
        // "Enter description", even if no teachers are selected.
        if(description==""){
            stateMachine.postValue(Error(StandardizedError(message = "Enter description")))
            return
        }
        if(ids.isEmpty()){
            stateMachine.postValue(Error(StandardizedError(message = "Select teachers")))
            return
        }

        // Paths come from the filtered photo items, while attachedFiles below is passed without
        // that filter.
        val files = getUploadingFiles().map { it.filePath }
        val replyRequiredString = (if(replyRequired) "true" else "false")

        // ids become one string, for example ["3","7"] gives "3,7", sent as employeeId. fileName
        // uses only the first uploading path, and is null when none exist.
        val params = UploadStudentDiaryGetRequestParams(userId, studentId, deviceId, authenticationId, schoolId, description, ids.joinToString(","), replyRequiredString,files.getOrNull(0)?.fileName())

        // Loading is posted only after validation passes, so a rejected input goes straight to
        // Error.
        stateMachine.postValue(Loading)
        repository.uploadStudentDiary(params,attachedFiles,files as ArrayList<String>,object: ApiResponseCallBack<UploadStudentDiaryApiModel> {

            override fun onSuccess(response: UploadStudentDiaryApiModel?) {
                stateMachine.postValue(Success)
            }
            override fun onError(standardizedError: StandardizedError) {
                stateMachine.postValue(Error(standardizedError))
            }
        })
    }

    /**
     * An out-of-range position throws at the first removeAt, before any list changes, so the three
     * lists stay aligned.
     */
    fun deleteFile(position: Int, callBack: () -> Unit){
        attachedFiles.removeAt(position)
        attachedFilesPath.removeAt(position)
        photoItems.removeAt(position)
        callBack()
    }

    /**
     * callBack runs synchronously after all three lists are updated.
     */
    fun addFile(file: File, filePath: String, callBack: () -> Unit) {
        attachedFiles.add(file)
        attachedFilesPath.add(filePath)
        photoItems.add(PhotoItem(file = file,filePath = filePath, viewMode = ViewMode.Linear))
        callBack()
    }
    /**
     * Scans photoItems in order, so the first item returned is the earliest added item that
     * matches.
     */
    private fun getUploadingFiles(): List<PhotoItem> {
        val files = mutableListOf<PhotoItem>()
        // keep only the items of the photo view type
        for (i in 0 until photoItems.size) {
            // Only items whose viewType is 8 are cast to PhotoItem, so the cast never meets
            // another item type.
            if (photoItems[i].viewType == 8) {
                files.add(
                    photoItems[i] as PhotoItem
                )
            }
        }
        return files
    }
}
