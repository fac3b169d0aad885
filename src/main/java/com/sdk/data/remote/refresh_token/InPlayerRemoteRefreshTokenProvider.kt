/*
 * Posts the refresh grant to the same authenticate path as login, over a client without
 * interceptors, so a refused refresh cannot trigger another refresh.
 */
package com.sdk.data.remote.refresh_token

import com.sdk.data.remote.api.InPlayerHttp
import com.sdk.data.remote.model.AuthorizationResponse

class InPlayerRemoteRefreshTokenProvider(baseUrl: String, isDebug: Boolean) : InPlayerRemoteRefreshServiceAPI {
    private val http = InPlayerHttp(baseUrl, isDebug)

    override fun refresh(refreshToken: String, clientId: String) = http.send(
        "POST", "accounts/authenticate",
        mapOf("grant_type" to "refresh_token", "refresh_token" to refreshToken, "client_id" to clientId),
        AuthorizationResponse::class.java
    )
}
