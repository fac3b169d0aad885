/*
 * Runs login on io, where the repository saves the tokens, then calls done on main with the access
 * token model or the error.
 */
package com.sdk.domain.usecase.authentication

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.schedulers.execute
import com.sdk.inplayer.model.account.InPlayerAuthorizationModel
import com.sdk.inplayer.model.error.InPlayerException

class AuthenticateUserUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository) {
    fun execute(username: String, password: String, clientId: String, done: (InPlayerAuthorizationModel?, InPlayerException?) -> Unit) =
        schedulers.execute({ repository.authenticate(username, password, clientId) }, done)
}
