/*
 * Holds the answer to adding a self punch; Gson reads the nullable Message.
 */
package com.prineren.essms.modules.selfPunch.model

import com.google.gson.annotations.SerializedName

data class AddSelfPunchApiModel(
    @SerializedName("Message") val message: String?
)
