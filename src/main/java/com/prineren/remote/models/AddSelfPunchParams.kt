/*
 * Groups the eight non-null string fields used when adding a self punch.
 */
package com.prineren.remote.models

data class AddSelfPunchParams (
    val userId:String,
    val deviceId:String,
    val authenticationId:String,
    val employeeId:String,
    val punchDate:String,
    val punchInTime:String,
    val punchOutTime:String,
    val remark:String,
)
