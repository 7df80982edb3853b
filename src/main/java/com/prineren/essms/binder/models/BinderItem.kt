package com.prineren.essms.binder.models

import com.google.gson.annotations.SerializedName

/**
 * One choice of a binder list. The defaults (id -1) head each list as its placeholder.
 */
data class BinderItem(
    @SerializedName("Id") val id: Long,
    @SerializedName("Name") val name: String
) {
    companion object {
        val defaultSessionBinder = BinderItem(-1, "Select Session")
        val defaultStreamBinder = BinderItem(-1, "Select Stream")
        val defaultClassBinder = BinderItem(-1, "Select Class")
        val defaultSectionBinder = BinderItem(-1, "Select Section")
        val defaultSubjectBinder = BinderItem(-1, "Select Subject")
        val defaultGroupBinder = BinderItem(-1, "Select Group")
        val defaultReferredByBinder = BinderItem(-1, "Select Referred By")
        val defaultStudentBinder = BinderItem(-1, "Select Student")
    }
}
