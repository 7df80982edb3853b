/*
 * Gson shape of one homework's detail. Each list sits inside an object under a "List" key, so a
 * reader reaches the homework through cirlist.list[0] and its files through attachlist.list.
 */
package com.prineren.essms.modules.homework.model

import com.google.gson.annotations.SerializedName

/**
 * cirlist holds the homework itself (one row), attachlist its files.
 */
data class HomeworkDetailApiModel(
    @SerializedName("Cirlist") val cirlist: Cirlist,
    @SerializedName("Attachlist") val attachlist: Attachlist
) {
    data class Cirlist(
        @SerializedName("List") val list: List<CirlistItem>
    )

    /**
     * Every field is kept as the server's text, including uploadDate; nothing here parses or
     * formats it.
     */
    data class CirlistItem(
        @SerializedName("SubjectName") val subjectName: String,
        @SerializedName("Title") val title: String,
        @SerializedName("EmpRefered") val empRefered: String,
        @SerializedName("UploadDate") val uploadDate: String,
        @SerializedName("Description") val description: String
    )

    data class Attachlist(
        @SerializedName("List") val list: List<AttachlistItem>
    )

    /**
     * fileUrl is an absolute address.
     */
    data class AttachlistItem(
        @SerializedName("FileUrl") val fileUrl: String,
        @SerializedName("FileName") val fileName: String
    )
}
