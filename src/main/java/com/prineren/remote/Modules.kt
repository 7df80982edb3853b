/*
 * Each function returns a fixed route prefix ending in "/"; for example, teacher() gives
 * "Teacher/", so a route name can be appended directly.
 */
package com.prineren.remote

/** The route prefix of each server module. */
object Modules {
    fun school() = "School/"
    fun account() = "Account/"
    fun eSSms() = "eSSMS/"
    fun teacher() = "Teacher/"
    fun studentInfo() = "StudentInfo/"
    fun feeReceipts() = "FeeReceipts/"
    fun quizManagement() = "QuizManagement/"
    fun paymentGateway() = "PaymentGateway/"
    fun mobileBinder() = "MobileBinder/"
    fun taskManagement() = "TaskManagement/"
    fun misDashboard() = "MisDashboard/"
}
