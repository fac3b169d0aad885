/*
 * Creates LogOutUserUseCase instances from the schedulers and account repository registered in
 * Koin.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.authentication.LogOutUserUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Holds only the module definition; invoke does all the work later, when Koin asks for the use
 * case.
 */
internal class LogOutUserUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, LogOutUserUseCase> {
    override operator fun invoke(it: ParameterList): LogOutUserUseCase {
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        // This is the same repository type that every account and authentication factory in this
        // package resolves.
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // Returns a newly built use case, with the schedulers passed before the repository.
        return LogOutUserUseCase(schedulers, repository)
    }
}
