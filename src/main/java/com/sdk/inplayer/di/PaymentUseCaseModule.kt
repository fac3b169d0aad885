/*
 * Registers Koin factory definitions for receipt validation, the payment service and item access
 * lookup.
 */
package com.sdk.inplayer.di

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.dsl.context.ModuleDefinition

internal object PaymentUseCaseModule : Lambda<Unit>(1), Function1<ModuleDefinition, Unit> {
    override fun invoke(module: ModuleDefinition) {
        // Here this is the module itself, which the two use case factories query for their
        // schedulers and repository.
        module.apply {
            // Factory<ValidateReceiptUseCase>
            factory(definition = ValidateReceiptFactory(this))

            // Factory<PaymentService>
            factory(definition = PaymentServiceFactory)

            // Factory<GetItemAccessListUseCase>
            factory(definition = GetItemAccessListFactory(this))
        }
    }
}
