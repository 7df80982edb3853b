/*
 * Gson shape of the homework list. All six fields arrive as the server's text, so ids, dates and
 * isRead need converting before use, as the Boolean unread of HomeworkListItem shows.
 */
package com.prineren.essms.modules.homework.model

import com.google.gson.annotations.SerializedName

data class HomeworkListApiModel(
    @SerializedName("HomeworkList") val homeworkList: List<Homework>
) {
    /**
     * isRead is "0" for a homework not opened yet.
     */
    data class Homework(
        @SerializedName("HomeWorkID") val homeWorkID: String,
        @SerializedName("Title") val title: String,
        @SerializedName("SubjectName") val subjectName: String,
        @SerializedName("UploadDate") val uploadDate: String,
        @SerializedName("ActiveFrom") val activeFrom: String,
        @SerializedName("IsRead") val isRead: String
    )
}
