/*
 * Adapts the public API's answers to the AccountRemote gateway: login returns the token response
 * unchanged, while both password calls reduce their answer to its message text.
 */
package com.sdk.data.remote

import com.sdk.data.remote.api.InPlayerRemotePublicServiceAPI
import com.sdk.data.remote.api.InPlayerRemoteServiceAPI
import com.sdk.data.repository.gateway.AccountRemote

/** Login and password reset need no session, so they go through the public API. */
class AccountRemoteImpl(
    private val api: InPlayerRemoteServiceAPI,
    private val publicApi: InPlayerRemotePublicServiceAPI
) : AccountRemote {

    /**
     * Nothing is caught here, so a failure of publicApi reaches the repository unchanged.
     */
    override fun authenticate(username: String, password: String, clientId: String) = publicApi.authenticate(username, password, clientId)

    /**
     * A null message becomes an empty string, so callers always get a non-null String.
     */
    override fun forgotPassword(email: String, merchantUUID: String) = publicApi.forgotPassword(email, merchantUUID).message.orEmpty()

    override fun setNewPassword(token: String, password: String, passwordConfirmation: String) =
        publicApi.setNewPassword(token, password, passwordConfirmation).message.orEmpty()
}
