/*
 * Names the partners; Essms is its only constant.
 */
package com.prineren.shared.models

enum class PartnerItem {
    Essms
}
