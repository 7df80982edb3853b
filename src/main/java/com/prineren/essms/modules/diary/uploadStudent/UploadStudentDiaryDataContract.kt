package com.prineren.essms.modules.diary.uploadStudent

import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryGetRequestParams
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListRequestParams
import com.prineren.remote.ApiResponseCallBack
import java.io.File

/**
 * Data source for a student's diary to teachers: the teachers to choose from, and the upload.
 */
interface UploadStudentDiaryDataContract {
    /**
     * The teachers a student can address the diary to. The answer arrives on responseCallBack.
     */
    fun getTeachers(
        params: UploadStudentDiaryTeacherListRequestParams,
        responseCallBack: ApiResponseCallBack<UploadStudentDiaryTeacherListApiModel>
    )

    /**
     * files are sent as the multipart body; filePaths are their paths, in the same order.
     */
    fun uploadStudentDiary(
        params: UploadStudentDiaryGetRequestParams,
        files: ArrayList<File>,
        filePaths: ArrayList<String>,
        responseCallBack: ApiResponseCallBack<UploadStudentDiaryApiModel>
    )

    companion object {
        // Always returns the UploadStudentDiaryApiService object, so every caller shares one
        // instance.
        fun get(): UploadStudentDiaryDataContract = UploadStudentDiaryApiService
    }
}
