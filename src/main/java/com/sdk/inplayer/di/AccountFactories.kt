/*
 * Each class is a function from ParameterList to a use case that Koin invokes when that type is
 * resolved. Every thisModule.get() is resolved by the type Kotlin infers from the matching
 * constructor parameter. The order of a use case's constructor parameters therefore decides which
 * binding fills which slot. The factories keep the module they were created with, so resolution
 * always goes through that graph.
 */
package com.sdk.inplayer.di

import com.sdk.domain.usecase.account.ExportAccountDataUseCase
import com.sdk.domain.usecase.account.GetAccountUseCase
import com.sdk.domain.usecase.account.GetSocialUrlsUseCase
import com.sdk.domain.usecase.account.UpdateUserUseCase
import com.sdk.domain.usecase.account.ValidateSocialLoginUseCase
import com.sdk.domain.usecase.authentication.CredentialsUseCase
import com.sdk.domain.usecase.authentication.GetRegisterFieldsUseCase
import com.sdk.domain.usecase.authentication.SetNewPasswordUseCase
import com.sdk.inplayer.service.AccountService
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

// The account factories AccountUseCaseModule registers beside the UseCaseFactory files: each builds a
// new use case over the schedulers and the account repository of the graph.

internal object AccountServiceFactory : (ParameterList) -> AccountService {
    /**
     * AccountService takes no constructor arguments, so this factory needs no module and can be a
     * single object.
     */
    override fun invoke(it: ParameterList) = AccountService()
}

internal class UpdateUserFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> UpdateUserUseCase {
    /**
     * Two get() calls, typed InPlayerSchedulers then InPlayerAccountRepository by the
     * constructor's parameters.
     */
    override fun invoke(it: ParameterList) = UpdateUserUseCase(thisModule.get(), thisModule.get())
}

internal class SetNewPasswordFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> SetNewPasswordUseCase {
    /**
     * Each invoke yields a new use case; whether its repository is shared depends on how the graph
     * binds InPlayerAccountRepository.
     */
    override fun invoke(it: ParameterList) = SetNewPasswordUseCase(thisModule.get(), thisModule.get())
}

internal class CredentialsFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> CredentialsUseCase {
    /**
     * Both arguments are resolved by type, in constructor order.
     */
    override fun invoke(it: ParameterList) = CredentialsUseCase(thisModule.get(), thisModule.get())
}

internal class GetAccountFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> GetAccountUseCase {
    /**
     * Builds a new GetAccountUseCase on each invoke.
     */
    override fun invoke(it: ParameterList) = GetAccountUseCase(thisModule.get(), thisModule.get())
}

internal class ExportAccountDataFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> ExportAccountDataUseCase {
    /**
     * Builds a new ExportAccountDataUseCase on each invoke.
     */
    override fun invoke(it: ParameterList) = ExportAccountDataUseCase(thisModule.get(), thisModule.get())
}

internal class GetRegisterFieldsFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> GetRegisterFieldsUseCase {
    /**
     * Both arguments are resolved by type, in constructor order.
     */
    override fun invoke(it: ParameterList) = GetRegisterFieldsUseCase(thisModule.get(), thisModule.get())
}

internal class GetSocialUrlsFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> GetSocialUrlsUseCase {
    /**
     * Builds a new GetSocialUrlsUseCase on each invoke.
     */
    override fun invoke(it: ParameterList) = GetSocialUrlsUseCase(thisModule.get(), thisModule.get())
}

internal class ValidateSocialLoginFactory(private val thisModule: ModuleDefinition) : (ParameterList) -> ValidateSocialLoginUseCase {
    /**
     * Builds a new ValidateSocialLoginUseCase on each invoke.
     */
    override fun invoke(it: ParameterList) = ValidateSocialLoginUseCase(thisModule.get(), thisModule.get())
}
