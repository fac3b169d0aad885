/*
 * Declares the account calls the repository makes; the password calls return only the service's
 * message text.
 */
package com.sdk.data.repository.gateway

import com.sdk.data.remote.model.AuthorizationResponse

interface AccountRemote {
    fun authenticate(username: String, password: String, clientId: String): AuthorizationResponse

    fun forgotPassword(email: String, merchantUUID: String): String

    fun setNewPassword(token: String, password: String, passwordConfirmation: String): String
}
