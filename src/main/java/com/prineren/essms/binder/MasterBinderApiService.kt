package com.prineren.essms.binder

import com.prineren.essms.binder.models.BinderApiModel
import com.prineren.essms.binder.models.BinderParams
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract

object MasterBinderApiService : BaseService(), MasterBinderDataContract {

    // Ids not given in params are sent empty.
    override fun getBinderData(
        mode: BinderMode,
        params: BinderParams,
        responseCallBack: ApiResponseCallBack<BinderApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetBinderData,
        queryParams = (signedInQuery()
                + "&Mode=${mode.getMode()}"
                + "&SchoolId=${params.schoolId}"
                + "&SessionId=${params.sessionId ?: ""}"
                + "&StreamId=${params.streamId ?: ""}"
                + "&ClassId=${params.classId ?: ""}"
                + "&SectionId=${params.sectionId ?: ""}"
                + "&GroupId=${params.groupId ?: ""}"
                + "&StudentId=${params.studentId ?: ""}"),
        callback = answerTo(responseCallBack)
    )
}
