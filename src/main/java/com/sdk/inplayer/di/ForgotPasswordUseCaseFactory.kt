/*
 * Produces ForgotPasswordUseCase instances for Koin by resolving its two dependencies from the
 * registry held by the module definition.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.authentication.ForgotPasswordUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * It is internal, so only code in the same Kotlin module can create it.
 */
internal class ForgotPasswordUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, ForgotPasswordUseCase> {
    override operator fun invoke(it: ParameterList): ForgotPasswordUseCase {
        // Both lookups go through thisModule.koinContext when invoke is called, so they see
        // whatever definitions that context holds at that moment.
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // Builds a new use case on each call.
        return ForgotPasswordUseCase(schedulers, repository)
    }
}
