package com.sdk.inplayer.service

import com.sdk.domain.usecase.authentication.AuthenticateUserUseCase
import com.sdk.domain.usecase.authentication.ForgotPasswordUseCase
import com.sdk.domain.usecase.authentication.SetNewPasswordUseCase
import com.sdk.inplayer.callback.InPlayerCallback
import com.sdk.inplayer.di.InjectModules
import com.sdk.inplayer.model.account.InPlayerAuthorizationModel
import com.sdk.inplayer.model.error.InPlayerException
import com.sdk.inplayer.util.InPlayerSDKConfiguration

/** Sign-in calls. Each answers on the main thread through its callback. */
class AccountService {

    private val merchantUUID get() = InjectModules.get(InPlayerSDKConfiguration::class).merchantUUID

    /** Logs in with e-mail and password and keeps the session's tokens for later calls. */
    fun authenticate(username: String, password: String, callback: InPlayerCallback<InPlayerAuthorizationModel, InPlayerException>) {
        InjectModules.get(AuthenticateUserUseCase::class).execute(username, password, merchantUUID) { data, error -> callback.done(data, error) }
    }

    /** Asks the service to send a reset code to the e-mail; the answer is the service's message. */
    fun requestNewPassword(email: String, callback: InPlayerCallback<String, InPlayerException>) {
        InjectModules.get(ForgotPasswordUseCase::class).execute(email, merchantUUID) { data, error -> callback.done(data, error) }
    }

    /** Sets a new password with the reset code (token) the user received. */
    fun setNewPassword(token: String, password: String, passwordConfirmation: String, callback: InPlayerCallback<String, InPlayerException>) {
        InjectModules.get(SetNewPasswordUseCase::class).execute(token, password, passwordConfirmation) { data, error -> callback.done(data, error) }
    }
}
