/*
 * Runs the password change on io and hands the service's message text, or an InPlayerException, to
 * done on the main executor.
 */
package com.sdk.domain.usecase.authentication

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.schedulers.execute
import com.sdk.inplayer.model.error.InPlayerException

class SetNewPasswordUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository) {
    fun execute(token: String, password: String, passwordConfirmation: String, done: (String?, InPlayerException?) -> Unit) =
        schedulers.execute({ repository.setNewPassword(token, password, passwordConfirmation) }, done)
}
