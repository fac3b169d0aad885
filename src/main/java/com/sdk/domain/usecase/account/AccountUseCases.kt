/*
 * Each class keeps the schedulers and account repository given to its constructor and declares no
 * method of its own.
 */
package com.sdk.domain.usecase.account

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers

// Registered in the graph; the app calls none of them yet.

class AccountDetailsUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * ExportAccountDataFactory builds this, resolving both arguments by type.
 */
class ExportAccountDataUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * GetAccountFactory builds this from the graph's schedulers and repository.
 */
class GetAccountUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * GetSocialUrlsFactory supplies both constructor arguments.
 */
class GetSocialUrlsUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

class PinCodeVerificationUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * UpdateUserFactory supplies both constructor arguments.
 */
class UpdateUserUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * ValidateSocialLoginFactory supplies both constructor arguments.
 */
class ValidateSocialLoginUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)
