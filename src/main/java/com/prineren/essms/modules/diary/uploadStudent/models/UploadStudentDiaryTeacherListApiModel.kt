package com.prineren.essms.modules.diary.uploadStudent.models

import com.google.gson.annotations.SerializedName

/**
 * The teachers of the student's class; employeeId is numeric text.
 */
data class UploadStudentDiaryTeacherListApiModel(
    @SerializedName("TeacherList") val teacherList: List<Teacher>
) {
    /**
     * employeeId stays text here. The transformer turns it into a Long.
     */
    data class Teacher(
        @SerializedName("EmployeeId") val employeeId: String,
        @SerializedName("EmployeeName") val employeeName: String
    )
}
