/*
 * Declares the blocking account calls made without an access token.
 */
package com.sdk.data.remote.api

import com.sdk.data.remote.model.AuthorizationResponse
import com.sdk.data.remote.model.MessageResponse

/** The calls that need no session. */
interface InPlayerRemotePublicServiceAPI {
    /**
     * Returns the token pair that the account repository then saves.
     */
    fun authenticate(username: String, password: String, clientId: String): AuthorizationResponse

    fun forgotPassword(email: String, merchantUUID: String): MessageResponse

    fun setNewPassword(token: String, password: String, passwordConfirmation: String): MessageResponse
}
