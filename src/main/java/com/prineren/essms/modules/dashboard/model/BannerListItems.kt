package com.prineren.essms.modules.dashboard.model

/**
 * One banner of the banner row: its title and image URL.
 */
data class BannerListItems(val title: String, val image: String)
