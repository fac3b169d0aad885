/*
 * Builds a GetAccessFeesUseCase for Koin by looking up its schedulers and assets repository in the
 * module's Koin context each time it is invoked. The passed ParameterList is ignored.
 */
package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerAssetsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.assets.GetAccessFeesUseCase

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class GetAccessFeesFactory(private val moduleDefinition: ModuleDefinition) : (ParameterList) -> GetAccessFeesUseCase {
    override fun invoke(it: ParameterList): GetAccessFeesUseCase {
        // The explicit cast throws ClassCastException if the registry returns something other than
        // an InPlayerSchedulers.
        val schedulers = moduleDefinition.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                InPlayerSchedulers::class,
                null,
                emptyParameterDefinition()
            )
        ) as InPlayerSchedulers
        val repository = moduleDefinition.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                InPlayerAssetsRepository::class,
                null,
                emptyParameterDefinition()
            )
        ) as InPlayerAssetsRepository
        // Both dependencies are resolved before construction, so a failed lookup stops the use
        // case from being built at all.
        return GetAccessFeesUseCase(schedulers, repository)
    }
}
