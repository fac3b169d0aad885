/*
 * Registers Koin factory definitions for the subscriptions use case and the subscription service.
 */
package com.sdk.inplayer.di

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.dsl.context.ModuleDefinition

internal object SubscriptionUseCaseModule : Lambda<Unit>(1), Function1<ModuleDefinition, Unit> {
    override fun invoke(module: ModuleDefinition) {
        // Here this is the module, from which the use case factory resolves its schedulers and
        // repository.
        module.apply {

            // Factory<GetSubscriptionsUseCase>
            factory(definition = GetSubscriptionsFactory(this))

            // Factory<SubscriptionService>
            factory(definition = SubscriptionServiceFactory)
        }
    }
}
