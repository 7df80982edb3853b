/*
 * Sends the two student-diary requests through APIController and hands each answer to the caller
 * via answerTo. The teacher list is a GET whose query is signedInQuery() with the student id
 * appended. The diary upload builds its own query from the request fields and sends the files as
 * the upload body. Both functions return the APIController call directly and keep no state, so
 * this singleton can serve any number of callers.
 */
package com.prineren.essms.modules.diary.uploadStudent

import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryGetRequestParams
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListApiModel
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListRequestParams
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract
import java.io.File
import java.net.URLEncoder

object UploadStudentDiaryApiService : BaseService(), UploadStudentDiaryDataContract {

    /**
     * StudentId is appended as it stands, without URL encoding, so it must hold no characters that
     * need encoding.
     */
    override fun getTeachers(
        params: UploadStudentDiaryTeacherListRequestParams,
        responseCallBack: ApiResponseCallBack<UploadStudentDiaryTeacherListApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetStudentTeacherList,
        queryParams = (signedInQuery()
                + "&StudentId=${params.studentId}"),
        callback = answerTo(responseCallBack)
    )

    // The description is free text, so every value is URL-encoded here; a missing file name is
    // sent empty. The files go as the multipart body (file0, file1, ...); filePaths is not needed.
    override fun uploadStudentDiary(
        params: UploadStudentDiaryGetRequestParams,
        files: ArrayList<File>,
        filePaths: ArrayList<String>,
        responseCallBack: ApiResponseCallBack<UploadStudentDiaryApiModel>
    ) = APIController(ServiceContract.get()).upload(
        endPoint = EndPoint.GetUploadStudentDiary,
        queryParams = ("UserID=${encode(params.userId)}"
                + "&StudentID=${encode(params.studentId)}"
                + "&DeviceId=${encode(params.deviceId)}"
                + "&authenticationID=${encode(params.authenticationId)}"
                + "&SchoolID=${encode(params.schoolId)}"
                + "&Description=${encode(params.description)}"
                + "&EmployeeId=${encode(params.employeeId)}"
                + "&ReplyRequired=${encode(params.replyRequired)}"
                + "&FileName=${encode(params.fileName)}"),
        files = files,
        callback = answerTo(responseCallBack)
    )

    /**
     * A null value is sent as an empty string. Example: "a b&c" becomes "a+b%26c", so spaces and
     * ampersands in the description cannot split the query.
     */
    private fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
