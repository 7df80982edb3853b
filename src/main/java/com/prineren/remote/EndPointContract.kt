/*
 * Describes an endpoint as APIController uses it; url is the address that the query is appended
 * to.
 */
package com.prineren.remote

interface EndPointContract {
    val url: String
    val schoolEmbeddedUrl: String
}
