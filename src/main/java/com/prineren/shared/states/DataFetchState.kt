package com.prineren.shared.states

import com.prineren.shared.error.StandardizedError

/**
 * Not sealed: screens handle only the states they expect, in `when` statements without an else
 * branch, which Kotlin rejects for a sealed class.
 */
abstract class DataFetchState {
    object Init : DataFetchState()
    object Loading : DataFetchState()
    object Success : DataFetchState()
    /**
     * The one state carrying data; the others are single objects and compare by identity.
     */
    class Error(val error: StandardizedError) : DataFetchState()
}
