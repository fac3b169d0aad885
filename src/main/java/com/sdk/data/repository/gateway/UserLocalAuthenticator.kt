package com.sdk.data.repository.gateway

/** The session's tokens, kept where every instance reads them. */
interface UserLocalAuthenticator {
    fun saveTokens(accessToken: String, refreshToken: String?)

    fun accessToken(): String?

    fun refreshToken(): String?
}
