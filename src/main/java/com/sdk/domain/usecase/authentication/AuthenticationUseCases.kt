/*
 * Each class keeps what its constructor receives and declares no method of its own.
 */
package com.sdk.domain.usecase.authentication

import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.schedulers.InPlayerSchedulers

// Registered in the graph; the app calls none of them yet.

class ChangePasswordUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * Holds the schedulers and the account repository.
 */
class CreateAccountUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * CredentialsFactory resolves both arguments from the graph.
 */
class CredentialsUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

class EraseUserUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * GetRegisterFieldsFactory resolves both arguments from the graph.
 */
class GetRegisterFieldsUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)

/**
 * Takes the repository alone, without schedulers, unlike every other use case in this file.
 */
class IsUserAuthenticatedUseCase(private val repository: InPlayerAccountRepository)

/**
 * Holds the schedulers and the account repository.
 */
class LogOutUserUseCase(private val schedulers: InPlayerSchedulers, private val repository: InPlayerAccountRepository)
