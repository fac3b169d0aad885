package com.sdk.domain.usecase.payments

import com.sdk.domain.gateway.InPlayerPaymentRepository
import com.sdk.domain.schedulers.InPlayerSchedulers

// Registered in the graph; the app calls neither yet.

class GetItemAccessListUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerPaymentRepository)

class ValidateReceiptUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerPaymentRepository)
