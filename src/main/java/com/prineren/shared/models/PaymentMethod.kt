/*
 * Names the payment methods; the enum has one constant, so a when over it needs one branch.
 */
package com.prineren.shared.models

enum class PaymentMethod {
    AirPay
}
