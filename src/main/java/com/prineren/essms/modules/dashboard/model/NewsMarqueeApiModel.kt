package com.prineren.essms.modules.dashboard.model

import com.google.gson.annotations.SerializedName

/**
 * The school's news line for the dashboard marquee.
 */
data class NewsMarqueeApiModel(
    @SerializedName("News") val news: String
)
