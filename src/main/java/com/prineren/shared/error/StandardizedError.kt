package com.prineren.shared.error

/**
 * A failure as the screens show it: the text to show and, for a server answer, its HTTP status.
 */
class StandardizedError(val message: String? = null, val responseCode: Int? = null) {

    /**
     * A null message falls back to a generic text; an empty message is shown as it is.
     */
    fun getDisplayError(): String = message ?: "Something went wrong"

    companion object {
        val sessionError = StandardizedError(message = "Select Session first.")
        val streamError = StandardizedError(message = "Select Stream first.")
        val classError = StandardizedError(message = "Select Class first.")
        val sectionError = StandardizedError(message = "Select Section first.")
    }
}
