/*
 * Lists eight lookup kinds, and getMode maps each one to a fixed mode string.
 */
package com.prineren.essms.binder

enum class BinderMode {
    GET_ACADEMIC_SUBJECT,
    GET_ACADEMIC_STREAM, GET_ACADEMIC_CLASS,
    GET_ACADEMIC_SECTION, GET_ACADEMIC_GROUP, GET_SESSION,
    GET_REFERRED_BY, GET_STUDENT;

    /**
     * The when is exhaustive over the enum, so a new constant will not compile until it has a
     * string here.
     */
    fun getMode() = when (this) {
        GET_ACADEMIC_SUBJECT -> "GetAcademicSubject"
        GET_ACADEMIC_STREAM -> "GetAcademicStream"
        GET_ACADEMIC_CLASS -> "GetAcademicClass"
        GET_ACADEMIC_SECTION -> "GetAcademicSection"
        GET_ACADEMIC_GROUP -> "GetAcademicGroup"
        GET_SESSION -> "GetSession"
        GET_REFERRED_BY -> "GetReferredBy"
        GET_STUDENT -> "GetStudent"

    }
}
