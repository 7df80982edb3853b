/*
 * Gson fills these classes from the day's punch answer by their SerializedName keys. The fields
 * are declared non-null, but Gson leaves a field null when its key is missing.
 */
package com.prineren.essms.modules.selfPunch.model

import com.google.gson.annotations.SerializedName

/**
 * One employee's punches of one day, possibly none.
 */
data class SelfPunchApiModel(
    @SerializedName("PunchList") val punchList: List<Punch>
) {
    data class Punch(
        @SerializedName("PunchDate") val punchDate: String,
        @SerializedName("PunchInTime") val punchInTime: String,
        @SerializedName("PunchOutTime") val punchOutTime: String,
        @SerializedName("Remark") val remark: String
    )
}
