/*
 * Holds a staff leave application's values, all Strings: session ids, leaveId, date range,
 * leaveType, detail, hdLeave and leaveUpTo.
 */
package com.prineren.remote.models

data class ApplyStaffLeaveRequestParams(
    val userId: String,
    val authenticationId: String,
    val deviceId: String,
    val leaveId: String,
    val fromDate: String,
    val toDate: String,
    val leaveType: String,
    val detail: String,
    val hdLeave: String,
    val leaveUpTo: String
)
