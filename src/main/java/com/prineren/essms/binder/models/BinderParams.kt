package com.prineren.essms.binder.models

/**
 * The ids that narrow a binder request; those not given are sent empty.
 */
data class BinderParams(
    val schoolId: String,
    val sessionId: String? = null,
    val streamId: String? = null,
    val classId: String? = null,
    val sectionId: String? = null,
    val groupId: String? = null,
    val studentId: String? = null
)
