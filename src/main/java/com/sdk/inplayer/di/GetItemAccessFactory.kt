/*
 * Builds a GetItemAccessUseCase on each call by resolving InPlayerSchedulers and then
 * InPlayerAssetsRepository from the module's Koin context and passing them to the constructor. Its
 * ParameterList argument is unused.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAssetsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.assets.GetItemAccessUseCase

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GetItemAccessFactory(private val moduleDefinition: ModuleDefinition) : (ParameterList) -> GetItemAccessUseCase {
    override fun invoke(it: ParameterList): GetItemAccessUseCase {
        val schedulers = moduleDefinition.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                InPlayerSchedulers::class,
                null,
                emptyParameterDefinition()
            )
        ) as InPlayerSchedulers
        // As with the schedulers, the result is cast, which throws ClassCastException if the
        // registry hands back another type.
        val repository = moduleDefinition.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                InPlayerAssetsRepository::class,
                null,
                emptyParameterDefinition()
            )
        ) as InPlayerAssetsRepository
        // Nothing is cached here, so every invocation repeats both lookups.
        return GetItemAccessUseCase(schedulers, repository)
    }
}
