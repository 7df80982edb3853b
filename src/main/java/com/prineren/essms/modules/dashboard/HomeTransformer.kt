/*
 * Maps API banner details to banner list entries, keeping each one's title and large image in
 * input order, and wraps them all in a single HomeBannerItem.
 */
package com.prineren.essms.modules.dashboard

import com.prineren.essms.modules.dashboard.model.BannerApiModel
import com.prineren.essms.modules.dashboard.model.BannerListItems
import com.prineren.essms.modules.dashboard.model.HomeBannerItem

object HomeTransformer {
    fun transformApiModelToBannerItems(apiModel: List<BannerApiModel.BannerDetail>):List<HomeBannerItem> {
        val bannerItems = arrayListOf<BannerListItems>()
        for (i in apiModel.indices){
            bannerItems.add(BannerListItems(apiModel[i].bannerTitle, apiModel[i].large))
        }

        // The result always has exactly one element, even when the input list is empty.
        val item = arrayListOf<HomeBannerItem>()
        item.add(HomeBannerItem(bannerItems))

        return item
    }
}
