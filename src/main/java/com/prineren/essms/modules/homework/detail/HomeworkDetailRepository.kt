/*
 * Forwards one homework-detail request and its callback, untouched, to the
 * HomeWorkDetailDataContract given in the constructor; it adds no mapping or caching.
 */
package com.prineren.essms.modules.homework.detail

import com.prineren.essms.modules.homework.model.HomeworkDetailApiModel
import com.prineren.essms.modules.homework.model.HomeworkDetailGetRequestParam
import com.prineren.remote.ApiResponseCallBack

/**
 * Thin pass-through to the data contract.
 */
class HomeworkDetailRepository(private val apiService: HomeWorkDetailDataContract) {
    fun getHomeWork(
        request: HomeworkDetailGetRequestParam,
        responseCallBack: ApiResponseCallBack<HomeworkDetailApiModel>
    ) {
        apiService.getHomeWork(request, responseCallBack)
    }
}
