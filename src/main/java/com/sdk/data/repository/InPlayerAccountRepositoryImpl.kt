/*
 * Delegates account calls to the remote gateway and, on login, stores the returned tokens before
 * handing back only the access token.
 */
package com.sdk.data.repository

import com.sdk.data.repository.gateway.AccountRemote
import com.sdk.data.repository.gateway.UserLocalAuthenticator
import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.inplayer.model.account.InPlayerAuthorizationModel

class InPlayerAccountRepositoryImpl(
    private val remote: AccountRemote,
    private val authenticator: UserLocalAuthenticator
) : InPlayerAccountRepository {

    /** Saves the tokens, so the authenticated client sends them with later calls. */
    override fun authenticate(username: String, password: String, clientId: String): InPlayerAuthorizationModel {
        val response = remote.authenticate(username, password, clientId)
        // Saving before returning means any call made after the callback already carries the new
        // token; a failed login throws before this line and keeps the old tokens.
        authenticator.saveTokens(response.accessToken, response.refreshToken)
        return InPlayerAuthorizationModel(response.accessToken)
    }

    /**
     * Returns the remote's message text as it is, possibly empty.
     */
    override fun forgotPassword(email: String, merchantUUID: String) = remote.forgotPassword(email, merchantUUID)

    override fun setNewPassword(token: String, password: String, passwordConfirmation: String) =
        remote.setNewPassword(token, password, passwordConfirmation)
}
