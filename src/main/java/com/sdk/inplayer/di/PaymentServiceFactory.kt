package com.sdk.inplayer.di

import com.sdk.inplayer.service.PaymentService
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList

/**
 * Factory class that creates [PaymentService] instances.
 * This class is called by Koin to create instances of PaymentService classes.
 */
internal object PaymentServiceFactory :
    Lambda<PaymentService>(1), Function1<ParameterList, PaymentService> {

    /**
     * Needs no dependencies and ignores the parameters, so each request gets a new PaymentService.
     */
    override fun invoke(it: ParameterList): PaymentService =
        PaymentService()
}
