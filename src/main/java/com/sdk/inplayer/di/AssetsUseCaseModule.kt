/*
 * Registers the asset use cases and AssetService as Koin factory definitions, so each request for
 * one of these classes builds a new instance. The three use case factories get this module
 * definition so they can reach its Koin context.
 */
package com.sdk.inplayer.di

import com.sdk.domain.usecase.assets.GetAccessFeesUseCase
import com.sdk.domain.usecase.assets.GetItemAccessUseCase
import com.sdk.domain.usecase.assets.GetItemDetailsUseCase
import com.sdk.inplayer.service.AssetService

import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

internal object AssetsUseCaseModule : (ModuleDefinition) -> Unit {
    override fun invoke(moduleDefinition: ModuleDefinition) {
        moduleDefinition.definitions += BeanDefinition(clazz = GetItemDetailsUseCase::class, kind = Kind.Factory, definition = GetItemDetailsFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = GetAccessFeesUseCase::class, kind = Kind.Factory, definition = GetAccessFeesFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = GetItemAccessUseCase::class, kind = Kind.Factory, definition = GetItemAccessFactory(moduleDefinition))

        // AssetServiceFactory takes no module definition, so it is passed as the shared object
        // rather than constructed for this module.
        moduleDefinition.definitions += BeanDefinition(clazz = AssetService::class, kind = Kind.Factory, definition = AssetServiceFactory)
    }
}
