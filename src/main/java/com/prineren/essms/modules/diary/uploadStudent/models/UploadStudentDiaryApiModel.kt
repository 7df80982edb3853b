/*
 * Empty response model for the diary upload call, carrying no fields.
 */
package com.prineren.essms.modules.diary.uploadStudent.models

class UploadStudentDiaryApiModel
