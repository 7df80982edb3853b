/*
 * Builds the homework-detail GET from the request fields and passes the answer to the caller
 * through answerTo. The query maps udId to DeviceId, actId to authenticationID and id to
 * HomeworkId. All values are inserted without URL encoding, so each must already contain no
 * characters that need encoding.
 */
package com.prineren.essms.modules.homework.detail

import com.prineren.essms.modules.homework.model.HomeworkDetailApiModel
import com.prineren.essms.modules.homework.model.HomeworkDetailGetRequestParam
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract

object HomeworkDetailApiService : BaseService(), HomeWorkDetailDataContract {

    // The body "null" (unknown homework) parses to null and is passed on as such.
    override fun getHomeWork(
        request: HomeworkDetailGetRequestParam,
        responseCallBack: ApiResponseCallBack<HomeworkDetailApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.HomeworkDetail,
        queryParams = ("UserId=${request.userId}"
                + "&DeviceId=${request.udId}"
                + "&authenticationID=${request.actId}"
                + "&StudentId=${request.studentId}"
                + "&UserType=${request.userType}"
                + "&HomeworkId=${request.id}"),
        callback = answerTo(responseCallBack)
    )
}
