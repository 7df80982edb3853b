package com.prineren.essms.modules.diary.uploadStudent

import com.prineren.essms.common.views.mutlipleSelectSpinner.MultipleSelectSpinnerItem
import com.prineren.essms.modules.diary.uploadStudent.models.UploadStudentDiaryTeacherListApiModel

class StudentUploadDiaryTransformers {

    /**
     * One unselected spinner item per teacher, in order; the numeric employee id becomes the item id.
     */
    fun transformTeachersToMultipleSpinnerItem(model: UploadStudentDiaryTeacherListApiModel): List<MultipleSelectSpinnerItem> =
        model.teacherList.map {
            // Each item starts unselected.
            MultipleSelectSpinnerItem().apply {
                name = it.employeeName
                // toLong throws NumberFormatException for non-numeric text such as "12a". "42"
                // becomes 42.
                id = it.employeeId.toLong()
            }
        }
}
