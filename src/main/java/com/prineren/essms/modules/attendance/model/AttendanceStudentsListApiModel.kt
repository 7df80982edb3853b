package com.prineren.essms.modules.attendance.model

import com.google.gson.annotations.SerializedName

/**
 * table holds one row: the counts, or only a message when the server refuses the request;
 * table1 holds the students and is absent when there are none.
 */
data class AttendanceStudentsListApiModel(
    @SerializedName("Table") val table: List<Table>?,
    @SerializedName("Table1") val table1: List<Table1>?
) {
    data class Table(
        @SerializedName("Message") val message: String?,
        @SerializedName("Absent") val absent: Int?,
        @SerializedName("Present") val present: Int?,
        @SerializedName("TotalCount") val totalCount: Int?
    )

    /**
     * status is "P" or "A" as saved for the date asked about.
     */
    data class Table1(
        @SerializedName("Name") val name: String,
        @SerializedName("StudentId") val studentId: String,
        @SerializedName("AdmissionNo") val admissionNo: String,
        @SerializedName("Status") val status: String?
    )
}
