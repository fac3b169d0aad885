package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerSubscriptionsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.subscription.GetSubscriptionsUseCase
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Factory class that creates [GetSubscriptionsUseCase] instances.
 * This class is called by Koin to create instances of GetSubscriptionsUseCase classes.
 *
 * @property thisModule defines a Koin module
 */
internal class GetSubscriptionsFactory(private val thisModule: ModuleDefinition) :
    Lambda<GetSubscriptionsUseCase>(1), Function1<ParameterList, GetSubscriptionsUseCase> {

    /**
     * Runs on every request for a GetSubscriptionsUseCase and ignores the passed parameters. Both
     * dependencies are resolved by type, so each must have a definition in the graph.
     */
    override fun invoke(it: ParameterList): GetSubscriptionsUseCase {
        val p0: InPlayerSchedulers = thisModule.get()
        val p1: InPlayerSubscriptionsRepository = thisModule.get()

        return GetSubscriptionsUseCase(p0, p1)
    }
}
