package com.prineren.essms.modules.dashboard

import com.prineren.essms.modules.dashboard.model.BannerApiModel
import com.prineren.essms.modules.dashboard.model.ModulesApiModel
import com.prineren.essms.modules.dashboard.model.NewsMarqueeApiModel
import com.prineren.remote.APIController
import com.prineren.remote.ApiResponseCallBack
import com.prineren.remote.BaseService
import com.prineren.remote.EndPoint
import com.prineren.remote.ServiceContract
import com.prineren.shared.appController.AppController
import com.prineren.shared.appController.AppControllerContract

/**
 * Every call sends the signed-in user's ids, read from the session at call time.
 */
object HomeApiService : BaseService(), HomeDataContract {

    private val user: AppControllerContract get() = AppControllerContract.get()

    // The server answers 426 when this app version is too old.
    override fun getModules(
        userType: String,
        responseCallBack: ApiResponseCallBack<ModulesApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.UserWiseModules,
        queryParams = (signedInQuery()
                + "&UserType=$userType"
                + "&AppVersion=${AppController.get().versionName}"),
        callback = answerTo(responseCallBack)
    )

    override fun getBanners(
        responseCallBack: ApiResponseCallBack<BannerApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.GetBanners,
        queryParams = (signedInQuery()
                + "&SchoolId=${user.schoolId}"),
        callback = answerTo(responseCallBack)
    )

    override fun getNews(
        responseCallBack: ApiResponseCallBack<NewsMarqueeApiModel>
    ) = APIController(ServiceContract.get()).get(
        endPoint = EndPoint.NewMarquee,
        queryParams = (signedInQuery()
                + "&SchoolId=${user.schoolId}"),
        callback = answerTo(responseCallBack)
    )
}
