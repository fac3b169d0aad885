/*
 * Builds an EraseUserUseCase for dependency injection, resolving schedulers and the account
 * repository from the module's Koin registry.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.authentication.EraseUserUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Follows the same steps as the other use case factories in this package: resolve the
 * dependencies, construct the use case and return it.
 */
internal class EraseUserUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, EraseUserUseCase> {
    /**
     * Every invocation repeats both lookups, and the factory caches nothing.
     */
    override operator fun invoke(it: ParameterList): EraseUserUseCase {
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // Arguments are positional, with the schedulers first and the repository second.
        return EraseUserUseCase(schedulers, repository)
    }
}
