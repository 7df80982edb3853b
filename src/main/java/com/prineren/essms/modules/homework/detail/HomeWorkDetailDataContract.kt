/*
 * Declares the single homework-detail fetch. get() returns the HomeworkDetailApiService object, so
 * every caller of get() shares that one instance.
 */
package com.prineren.essms.modules.homework.detail

import com.prineren.essms.modules.homework.model.HomeworkDetailApiModel
import com.prineren.essms.modules.homework.model.HomeworkDetailGetRequestParam
import com.prineren.remote.ApiResponseCallBack

/**
 * Data source for one homework's detail; an unknown homework answers onSuccess(null).
 */
interface HomeWorkDetailDataContract {
    fun getHomeWork(
        request: HomeworkDetailGetRequestParam,
        responseCallBack: ApiResponseCallBack<HomeworkDetailApiModel>
    )

    companion object {
        fun get(): HomeWorkDetailDataContract = HomeworkDetailApiService
    }
}
