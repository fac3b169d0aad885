package com.sdk.domain.usecase.subscription

import com.sdk.domain.gateway.InPlayerSubscriptionsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers

/** Registered in the graph; the app makes no subscription calls. */
class GetSubscriptionsUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerSubscriptionsRepository)
