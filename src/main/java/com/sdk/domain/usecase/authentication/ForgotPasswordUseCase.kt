/*
 * Runs the reset-mail request on io and hands its message text, empty when the service sends none,
 * or the error to done on main.
 */
package com.sdk.domain.usecase.authentication

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.schedulers.execute
import com.sdk.inplayer.model.error.InPlayerException

class ForgotPasswordUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository) {
    fun execute(email: String, merchantUUID: String, done: (String?, InPlayerException?) -> Unit) =
        schedulers.execute({ repository.forgotPassword(email, merchantUUID) }, done)
}
