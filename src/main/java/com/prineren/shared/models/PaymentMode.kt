/*
 * Names the payment modes; Sequential is its only constant.
 */
package com.prineren.shared.models

enum class PaymentMode {
    Sequential
}
