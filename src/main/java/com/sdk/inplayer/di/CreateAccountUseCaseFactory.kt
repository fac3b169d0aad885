/*
 * Creates CreateAccountUseCase objects inside Koin from the registered schedulers and account
 * repository.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.authentication.CreateAccountUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Used as a definition function: Koin calls invoke whenever it needs a CreateAccountUseCase, and
 * the class holds no state besides the module.
 */
internal class CreateAccountUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, CreateAccountUseCase> {
    override operator fun invoke(it: ParameterList): CreateAccountUseCase {
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        // This runs after the schedulers lookup, so a missing schedulers entry stops the build
        // before it gets here.
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        return CreateAccountUseCase(schedulers, repository)
    }
}
