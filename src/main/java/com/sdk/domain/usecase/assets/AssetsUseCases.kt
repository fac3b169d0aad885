package com.sdk.domain.usecase.assets

import com.sdk.domain.gateway.InPlayerAssetsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers

// Registered in the graph; the app calls neither yet.

class GetAccessFeesUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAssetsRepository)

class GetItemDetailsUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAssetsRepository)
