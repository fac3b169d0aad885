/*
 * Wires PinCodeVerificationUseCase into Koin by fetching the schedulers and the account repository
 * from the module's instance registry on each call.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.account.PinCodeVerificationUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Its Function1 signature matches a Koin definition, so it can be registered where a definition
 * lambda would normally go.
 */
internal class PinCodeVerificationUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, PinCodeVerificationUseCase> {
    override operator fun invoke(it: ParameterList): PinCodeVerificationUseCase {
        // Looked up first, so if this lookup fails, the repository lookup below never runs.
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // Nothing is cached, so each invocation yields a separate use case object.
        return PinCodeVerificationUseCase(schedulers, repository)
    }
}
