/*
 * Supplies ChangePasswordUseCase instances to Koin, resolving schedulers and an account repository
 * on each call and passing both to the constructor.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.authentication.ChangePasswordUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ChangePasswordUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, ChangePasswordUseCase> {
    override operator fun invoke(it: ParameterList): ChangePasswordUseCase {
        // If this type has no registered definition, the failure shows up here, before the
        // repository is looked up.
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // A fresh use case is returned every time invoke runs, and any sharing happens only in the
        // resolved dependencies.
        return ChangePasswordUseCase(schedulers, repository)
    }
}
