/*
 * Receives a request's result: onSuccess with a possibly null answer, or onError.
 */
package com.prineren.remote

import com.prineren.shared.error.StandardizedError

interface ApiResponseCallBack<T> {
    fun onSuccess(response: T?)
    fun onError(standardizedError: StandardizedError)
}
