/*
 * Holds the id of the student whose teachers the diary teacher list asks for.
 */
package com.prineren.essms.modules.diary.uploadStudent.models

data class UploadStudentDiaryTeacherListRequestParams(
    val studentId: String
)
