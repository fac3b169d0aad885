/*
 * Builds an AccountDetailsUseCase for Koin by looking up its schedulers and account repository in
 * the module's instance registry.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.account.AccountDetailsUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Has the function type of a Koin definition, so Koin can call it the way it would call a
 * definition lambda to get the use case.
 */
internal class AccountDetailsUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, AccountDetailsUseCase> {
    override operator fun invoke(it: ParameterList): AccountDetailsUseCase {
        // The lookup goes through the registry of the module's Koin context, so whatever lifetime
        // that registration sets applies to this instance.
        val schedulers = thisModule.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest("", InPlayerSchedulers::class, null, emptyParameterDefinition())
        )
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // Each call makes a new use case object.
        return AccountDetailsUseCase(schedulers, repository)
    }
}
