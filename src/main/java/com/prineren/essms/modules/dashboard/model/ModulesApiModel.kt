/*
 * Gson fills these data classes from the user-modules response, matching each property by its
 * SerializedName key rather than its Kotlin name. The response carries a list of background images
 * and a list of modules for the user.
 */
package com.prineren.essms.modules.dashboard.model

import com.google.gson.annotations.SerializedName

/**
 * Class to capture the API response for the user modules
 */

data class ModulesApiModel(
    @SerializedName("BackgroundImages")
    val backgroundImages: List<BackgroundImage>,
    @SerializedName("UserWiseModules")
    val userWiseModules: List<UserWiseModule>
) {
    /**
     * One entry of BackgroundImages, holding a single image string under the same key name.
     */
    data class BackgroundImage(
        @SerializedName("BackgroundImage")
        val backgroundImage: String
    )

    /**
     * One module entry with its badge count, image URL, name, record id and role flags, as sent by
     * the server.
     */
    data class UserWiseModule(
        @SerializedName("Count")
        val count: Int,
        @SerializedName("ImageURL")
        val imageURL: String,
        @SerializedName("IsHO")
        val isHO: Boolean,
        @SerializedName("IsStaff")
        val isStaff: Boolean,
        @SerializedName("IsStudent")
        val isStudent: Boolean,
        @SerializedName("IsTeacher")
        val isTeacher: Boolean,
        @SerializedName("ModuleName")
        val moduleName: String,
        @SerializedName("RecordID")
        val recordID: Int,
        @SerializedName("UserType")
        val userType: String
    )
}
