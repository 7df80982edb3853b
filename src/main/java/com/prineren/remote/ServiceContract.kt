/*
 * Sends HTTP requests through Volley: get issues a plain GET and upload a multipart POST. Both go
 * on AppController's request queue with caching off. Each calls back with the answer text, or with
 * a StandardizedError built from the Volley failure. The companion's get supplies VolleyService.
 */
package com.prineren.remote

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.prineren.shared.appController.AppController
import com.prineren.shared.error.StandardizedError
import java.io.ByteArrayOutputStream
import java.io.File

/** Carries requests to the school's server. */
interface ServiceContract {
    fun get(url: String, callback: (json: String?, error: StandardizedError?) -> Unit)

    fun upload(url: String, files: List<File>, callback: (json: String?, error: StandardizedError?) -> Unit)

    companion object {
        fun get(): ServiceContract = VolleyService
    }
}

/** ServiceContract over Volley; answers arrive on the main thread. */
object VolleyService : ServiceContract {

    override fun get(url: String, callback: (json: String?, error: StandardizedError?) -> Unit) {
        send(StringRequest(Request.Method.GET, url, { callback(it, null) }, { callback(null, it.toStandardizedError()) }))
    }

    override fun upload(url: String, files: List<File>, callback: (json: String?, error: StandardizedError?) -> Unit) {
        send(MultipartRequest(url, files, { callback(it, null) }, { callback(null, it.toStandardizedError()) }))
    }

    private fun send(request: Request<*>) {
        // Caching is off, so every call goes to the server instead of reusing an earlier answer.
        request.setShouldCache(false)
        // AppController.get throws IllegalStateException if init was not called.
        AppController.get().requestQueue.add(request)
    }

    private fun VolleyError.toStandardizedError(): StandardizedError {
        // No networkResponse means no HTTP answer came back. The message then names the cause's
        // text or, if there is none, the error's class name.
        val response = networkResponse
            ?: return StandardizedError(message = "Could not reach the server (${cause?.message ?: javaClass.simpleName})")
        // When an answer exists, its raw body becomes the message and its status becomes the
        // responseCode; for example, a 403 with body "Denied" gives message "Denied" and
        // responseCode 403.
        return StandardizedError(message = String(response.data ?: ByteArray(0)), responseCode = response.statusCode)
    }

    private class MultipartRequest(
        url: String,
        private val files: List<File>,
        private val listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) : Request<String>(Method.POST, url, errorListener) {
        /**
         * The boundary is built from the current time; the same value separates each part and
         * appears in the content type.
         */
        private val boundary = "essms" + System.currentTimeMillis()

        override fun getBodyContentType() = "multipart/form-data; boundary=$boundary"

        /**
         * Each file becomes a part named file0, file1 and so on, with the file's own name as its
         * filename, and the closing boundary ends the body. Every file is read whole into memory.
         */
        override fun getBody(): ByteArray = ByteArrayOutputStream().apply {
            files.forEachIndexed { i, file ->
                write(("--$boundary\r\nContent-Disposition: form-data; name=\"file$i\"; filename=\"${file.name}\"\r\n" +
                    "Content-Type: application/octet-stream\r\n\r\n").toByteArray())
                write(file.readBytes())
                write("\r\n".toByteArray())
            }
            write("--$boundary--\r\n".toByteArray())
        }.toByteArray()

        override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
            Response.success(String(response.data), HttpHeaderParser.parseCacheHeaders(response))

        override fun deliverResponse(response: String) = listener.onResponse(response)
    }
}
