package com.prineren.essms.modules.dashboard

import com.prineren.essms.modules.dashboard.model.BannerApiModel
import com.prineren.essms.modules.dashboard.model.ModulesApiModel
import com.prineren.essms.modules.dashboard.model.NewsMarqueeApiModel
import com.prineren.remote.ApiResponseCallBack

/**
 * Data source for the dashboard: the signed-in user's modules, the banners and the news line.
 */
interface HomeDataContract {
    fun getModules(userType: String, responseCallBack: ApiResponseCallBack<ModulesApiModel>)

    fun getBanners(responseCallBack: ApiResponseCallBack<BannerApiModel>)

    fun getNews(responseCallBack: ApiResponseCallBack<NewsMarqueeApiModel>)

    companion object {
        fun get(): HomeDataContract = HomeApiService
    }
}
