/*
 * Gson shape of a class list: each entry pairs a class id with its display name, both kept as
 * text.
 */
package com.prineren.essms.modules.homework.model

import com.google.gson.annotations.SerializedName

data class ClassesApiModel(
    @SerializedName("Classes") val classes: List<Classes>
) {
    data class Classes(
        @SerializedName("ClassId") val classId: String,
        @SerializedName("ClassName") val className: String
    )
}
