package com.prineren.essms.modules.login.model

/**
 * A school branch: its shown name and its code.
 */
data class DomainItem(val name: String, val code: String)
