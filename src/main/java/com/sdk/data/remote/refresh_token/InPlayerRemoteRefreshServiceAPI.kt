/*
 * Declares the call that trades a refresh token for a new token pair.
 */
package com.sdk.data.remote.refresh_token

import com.sdk.data.remote.model.AuthorizationResponse

interface InPlayerRemoteRefreshServiceAPI {
    fun refresh(refreshToken: String, clientId: String): AuthorizationResponse
}
