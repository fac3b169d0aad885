/*
 * Creates an AuthenticateUserUseCase on request, taking the schedulers and account repository from
 * Koin's instance registry.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.authentication.AuthenticateUserUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * The module definition is kept so that each invocation reaches its Koin context; nothing is
 * resolved when the factory is constructed.
 */
internal class AuthenticateUserUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, AuthenticateUserUseCase> {
    override operator fun invoke(it: ParameterList): AuthenticateUserUseCase {
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // Arguments are positional, so the schedulers go first and the repository second, matching
        // the constructor.
        return AuthenticateUserUseCase(schedulers, repository)
    }
}
