package com.prineren.shared.models

/**
 * A social link offered by a client (ClientConstants.socialLinks); no client offers any yet.
 */
data class SocialItem(val name: String, val url: String)
