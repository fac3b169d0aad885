/*
 * Builds an IsUserAuthenticatedUseCase for Koin; unlike the other factories here, it needs only
 * the account repository and no schedulers.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.usecase.authentication.IsUserAuthenticatedUseCase
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class IsUserAuthenticatedUseCaseFactory(private val thisModule: ModuleDefinition) : Function1<ParameterList, IsUserAuthenticatedUseCase> {
    override operator fun invoke(it: ParameterList): IsUserAuthenticatedUseCase {
        // This is the sole dependency, so a missing repository definition makes the invocation
        // fail.
        val repository = thisModule.koinContext.instanceRegistry.resolve<InPlayerAccountRepository>(
            InstanceRequest("", InPlayerAccountRepository::class, null, emptyParameterDefinition())
        )
        // Constructed with the repository alone, each time invoke is called.
        return IsUserAuthenticatedUseCase(repository)
    }
}
