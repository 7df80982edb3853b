package com.prineren.remote

import com.prineren.shared.error.StandardizedError
import java.io.File

/** Sends an endpoint's request through the service; the answer is (json, null) or (null, error). */
class APIController(private val service: ServiceContract) {

    /**
     * queryParams must not start with "?", because withQuery adds it.
     */
    fun get(
        endPoint: EndPointContract,
        queryParams: String,
        callback: (json: String?, error: StandardizedError?) -> Unit
    ) = service.get(withQuery(endPoint, queryParams), callback)

    /** A multipart POST with one part per file. */
    fun upload(
        endPoint: EndPointContract,
        queryParams: String,
        files: List<File>,
        callback: (json: String?, error: StandardizedError?) -> Unit
    ) = service.upload(withQuery(endPoint, queryParams), files, callback)

    /**
     * An empty query leaves the URL bare; otherwise the two are joined as "<url>?<query>".
     */
    private fun withQuery(endPoint: EndPointContract, queryParams: String) =
        if (queryParams.isEmpty()) endPoint.url else endPoint.url + "?" + queryParams
}
