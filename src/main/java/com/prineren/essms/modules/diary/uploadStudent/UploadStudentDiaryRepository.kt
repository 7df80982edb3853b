/*
 * Forwards the teacher-list request and the diary upload, unchanged, to whichever
 * UploadStudentDiaryDataContract it is constructed with, so any implementation can be passed in.
 * It adds no mapping, caching or error handling; each answer goes straight to the caller's
 * callback.
 */
package com.prineren.essms.modules.diary.uploadStudent

import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryGetRequestParams
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListRequestParams
import com.prineren.remote.ApiResponseCallBack
import java.io.File

/**
 * Thin pass-through to the data contract.
 */
class UploadStudentDiaryRepository(private val apiService: UploadStudentDiaryDataContract) {
    fun getTeachers(
        params: UploadStudentDiaryTeacherListRequestParams,
        responseCallBack: ApiResponseCallBack<UploadStudentDiaryTeacherListApiModel>
    ) {
        apiService.getTeachers(params, responseCallBack)
    }

    fun uploadStudentDiary(
        params: UploadStudentDiaryGetRequestParams,
        files: ArrayList<File>,
        filePaths: ArrayList<String>,
        responseCallBack: ApiResponseCallBack<UploadStudentDiaryApiModel>
    ) {
        // files and filePaths are passed on as the very same lists, so their matching order is
        // preserved.
        apiService.uploadStudentDiary(params, files, filePaths, responseCallBack)
    }
}
