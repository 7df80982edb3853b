package com.prineren.essms.modules.dashboard.model

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves a missing BannerList null despite its type. Readers use orEmpty.
 */
data class BannerApiModel(
    @SerializedName("BannerList") val bannerList: List<BannerDetail>
) {
    /**
     * large is the absolute address of the banner image.
     */
    data class BannerDetail(
        @SerializedName("BannerTitle") val bannerTitle: String,
        @SerializedName("Large") val large: String
    )
}
