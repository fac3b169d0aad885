package com.sdk.domain.gateway

import com.sdk.inplayer.model.account.InPlayerAuthorizationModel

/** Blocking calls; the use cases run them off the main thread. Failures throw InPlayerException. */
interface InPlayerAccountRepository {
    fun authenticate(username: String, password: String, clientId: String): InPlayerAuthorizationModel

    fun forgotPassword(email: String, merchantUUID: String): String

    fun setNewPassword(token: String, password: String, passwordConfirmation: String): String
}
