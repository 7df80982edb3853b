package com.prineren.essms.modules.homework.model

import com.google.gson.annotations.SerializedName

/**
 * Maps the JSON key Sections. Each entry's ids stay text until they are transformed.
 */
data class SectionsApiModel(
    @SerializedName("Sections") val sections: List<Sections>
) {
    /**
     * sectionId is numeric text (HomeworkTransformer turns it into a Long).
     */
    data class Sections(
        @SerializedName("SectionId") val sectionId: String,
        @SerializedName("SectionName") val sectionName: String
    )
}
