/*
 * Sends the three account calls that need no session over a plain OkHttpClient, so no token is
 * attached and no refresh runs.
 */
package com.sdk.data.remote.api

import com.sdk.data.remote.model.AuthorizationResponse
import com.sdk.data.remote.model.MessageResponse
import java.net.URLEncoder

class InPlayerRemotePublicProvider(baseUrl: String, isDebug: Boolean) : InPlayerRemotePublicServiceAPI {
    private val http = InPlayerHttp(baseUrl, isDebug)

    /**
     * grant_type password asks for a token pair from the user's credentials.
     */
    override fun authenticate(username: String, password: String, clientId: String) = http.send(
        "POST", "accounts/authenticate",
        mapOf("grant_type" to "password", "client_id" to clientId, "username" to username, "password" to password),
        AuthorizationResponse::class.java
    )

    override fun forgotPassword(email: String, merchantUUID: String) = http.send(
        "POST", "accounts/forgot-password", mapOf("email" to email, "merchant_uuid" to merchantUUID), MessageResponse::class.java
    )

    /**
     * The reset token is URL-encoded into the path, so a '/' in it becomes %2F and the path keeps
     * its segments.
     */
    override fun setNewPassword(token: String, password: String, passwordConfirmation: String) = http.send(
        "PUT", "accounts/forgot-password/" + URLEncoder.encode(token, "UTF-8"),
        mapOf("password" to password, "password_confirmation" to passwordConfirmation), MessageResponse::class.java
    )
}
