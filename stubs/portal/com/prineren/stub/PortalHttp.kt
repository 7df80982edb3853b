/*
 * Helpers for answering HTTP: a status carried as an exception, query and multipart parsing with
 * lower-cased names, content types by file extension, and a comparison of dotted versions.
 */
package com.prineren.stub

import java.net.URLDecoder

// HTTP helpers of the portal stand-in: errors, query strings, multipart bodies, media types.

/** An answer with this status and plain-text body. */
class HttpError(val status: Int, message: String) : Exception(message)

/** A file part of a multipart/form-data body. */
class Upload(val field: String, val fileName: String, val bytes: ByteArray)

/** Query names lower-cased (the app's spelling of a name varies by route), values form-decoded ("+" is a space). */
fun parseQuery(raw: String?): MutableMap<String, String> {
    val out = LinkedHashMap<String, String>()
    if (raw.isNullOrEmpty()) return out
    for (pair in raw.split('&')) {
        if (pair.isEmpty()) continue
        val name = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
        out[name.lowercase()] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
    }
    return out
}

/** Splits a multipart/form-data body into its text fields (names lower-cased) and its files. */
fun parseMultipart(body: ByteArray, contentType: String): Pair<Map<String, String>, List<Upload>> {
    val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim().trim('"')
    if (boundary.isEmpty()) throw HttpError(400, "Multipart boundary missing")
    val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
    val headerEnd = "\r\n\r\n".toByteArray(Charsets.ISO_8859_1)
    val fields = LinkedHashMap<String, String>()
    val files = ArrayList<Upload>()
    var pos = indexOf(body, delimiter, 0)
    if (pos < 0) throw HttpError(400, "Malformed multipart body")
    while (true) {
        val start = pos + delimiter.size
        if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
        val next = indexOf(body, delimiter, start)
        if (next < 0) break
        val partStart = start + 2 // CRLF after the delimiter
        val partEnd = next - 2 // CRLF before the next delimiter
        val headersEnd = indexOf(body, headerEnd, partStart)
        if (headersEnd in partStart..partEnd) {
            val headers = String(body, partStart, headersEnd - partStart, Charsets.UTF_8)
            val content = if (partEnd > headersEnd + 4) body.copyOfRange(headersEnd + 4, partEnd) else ByteArray(0)
            val disposition = headers.lines().firstOrNull { it.startsWith("content-disposition", ignoreCase = true) }.orEmpty()
            val name = dispositionValue(disposition, "name")
            val fileName = dispositionValue(disposition, "filename")
            when {
                fileName != null -> files += Upload(name.orEmpty(), fileName, content)
                name != null -> fields[name.lowercase()] = String(content, Charsets.UTF_8)
            }
        }
        pos = next
    }
    return fields to files
}

private fun dispositionValue(disposition: String, key: String): String? =
    Regex("""(?i);\s*$key="([^"]*)"""").find(disposition)?.groupValues?.get(1)

private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
    outer@ for (i in from..data.size - pattern.size) {
        for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
        return i
    }
    return -1
}

fun mediaType(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
    "png" -> "image/png"
    "jpg", "jpeg" -> "image/jpeg"
    "gif" -> "image/gif"
    "pdf" -> "application/pdf"
    "txt" -> "text/plain; charset=utf-8"
    else -> "application/octet-stream"
}

/** "3.0.1" < "3.1"; non-numeric tails ("-debug") are ignored. */
fun versionBelow(version: String, minimum: String): Boolean {
    // Missing parts count as 0, so "3.1" equals "3.1.0", and "3.0.1" is below "3.1" at the second
    // part.
    fun parts(v: String) = v.split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val a = parts(version)
    val b = parts(minimum)
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrElse(i) { 0 }
        val y = b.getOrElse(i) { 0 }
        if (x != y) return x < y
    }
    return false
}
