/*
 * Builds a GetItemDetailsUseCase from schedulers and an assets repository resolved in the module's
 * Koin context on every call. Unlike the sibling factories, it passes the expected type to resolve
 * as a type argument instead of casting the result afterward.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAssetsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.assets.GetItemDetailsUseCase

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GetItemDetailsFactory(private val moduleDefinition: ModuleDefinition) : (ParameterList) -> GetItemDetailsUseCase {
    override fun invoke(it: ParameterList): GetItemDetailsUseCase {
        // An empty name with a null scope asks for the default definition. This fails unless the
        // registry returns an InPlayerSchedulers.
        val schedulers = moduleDefinition.koinContext.instanceRegistry.resolve<InPlayerSchedulers>(
            InstanceRequest(
                "",
                InPlayerSchedulers::class,
                null,
                emptyParameterDefinition()
            )
        )
        // Resolved after the schedulers, so if the schedulers lookup fails, this lookup never
        // runs.
        val repository = moduleDefinition.koinContext.instanceRegistry.resolve<InPlayerAssetsRepository>(
            InstanceRequest(
                "",
                InPlayerAssetsRepository::class,
                null,
                emptyParameterDefinition()
            )
        )
        // The ParameterList is ignored, so any parameters given with the request do not reach the
        // use case.
        return GetItemDetailsUseCase(schedulers, repository)
    }
}
