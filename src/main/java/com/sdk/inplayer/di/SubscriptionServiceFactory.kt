package com.sdk.inplayer.di

import com.sdk.inplayer.service.SubscriptionService
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList

/**
 * Factory class that creates [SubscriptionService] instances.
 * This class is called by Koin to create instances of SubscriptionService classes.
 */
internal object SubscriptionServiceFactory :
    Lambda<SubscriptionService>(1), Function1<ParameterList, SubscriptionService> {

    /**
     * Needs no dependencies and ignores the parameters, so each request gets a new
     * SubscriptionService.
     */
    override fun invoke(it: ParameterList): SubscriptionService =
        SubscriptionService()
}
