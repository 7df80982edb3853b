/*
 * Holds a fee receipt request's formCommand and schoolId, both non-null Strings.
 */
package com.prineren.remote.models

data class ViewFeeReceiptParams(
    val formCommand: String,
    val schoolId: String
)
