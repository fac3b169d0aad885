package com.sdk.inplayer.di

import com.sdk.domain.gateway.InPlayerPaymentRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.domain.usecase.payments.GetItemAccessListUseCase
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Factory class that creates [GetItemAccessListUseCase] instances.
 * This class is called by Koin to create instances of GetItemAccessListUseCase classes.
 *
 * @property thisModule defines a Koin module
 */
internal class GetItemAccessListFactory(private val thisModule: ModuleDefinition) :
    Lambda<GetItemAccessListUseCase>(1), Function1<ParameterList, GetItemAccessListUseCase> {

    /**
     * Runs on every request for a GetItemAccessListUseCase and ignores the passed parameters. Both
     * dependencies are resolved by type, so each must have a definition in the graph.
     */
    override fun invoke(it: ParameterList): GetItemAccessListUseCase {
        val p0: InPlayerSchedulers = thisModule.get()
        val p1: InPlayerPaymentRepository = thisModule.get()

        return GetItemAccessListUseCase(p0, p1)
    }
}
