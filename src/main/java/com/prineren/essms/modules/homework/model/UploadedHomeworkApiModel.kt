/*
 * Gson shape of a homework read back for editing, split into four lists named after the server's
 * tables. Only the attachment rows allow nulls; every other field is declared non-null.
 */
package com.prineren.essms.modules.homework.model

import com.google.gson.annotations.SerializedName

/**
 * A homework as uploaded, for editing: table1 its fields, table its description, table2 one row
 * per section, table3 one row per attached file.
 */
data class UploadedHomeworkApiModel(
    @SerializedName("Table") val table: List<Table>,
    @SerializedName("Table1") val table1: List<Table1>,
    @SerializedName("Table2") val table2: List<Table2>,
    @SerializedName("Table3") val table3: List<Table3>
) {
    data class Table(
        @SerializedName("Description") val description: String
    )

    /**
     * homeWorkID is an Int and isActive a Boolean here, unlike the String ids elsewhere, so the
     * JSON must carry a number and true or false for them.
     */
    data class Table1(
        @SerializedName("HomeWorkID") val homeWorkID: Int,
        @SerializedName("StreamID") val streamID: String,
        @SerializedName("ClassID") val classID: String,
        @SerializedName("Subject") val subject: String,
        @SerializedName("Title") val title: String,
        @SerializedName("ActiveFrom") val activeFrom: String,
        @SerializedName("UploadDate") val uploadDate: String,
        @SerializedName("IsActive") val isActive: Boolean
    )

    data class Table2(
        @SerializedName("Section") val section: String
    )

    /**
     * Any of the three attachment fields may be missing, so readers must handle null for each.
     */
    data class Table3(
        @SerializedName("FileUrl") val fileUrl: String?,
        @SerializedName("AttachedFileID") val attachedFileID: String?,
        @SerializedName("FileNameUser") val fileNameUser: String?
    )
}
