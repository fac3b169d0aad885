/*
 * Registers the account and authentication use cases, plus AccountService, as Koin bean
 * definitions on whatever ModuleDefinition it is invoked with. Each registration pairs a class
 * with a factory object that Koin calls whenever an instance of that class is requested. Every
 * definition here uses Kind.Factory, so each request builds a new object rather than reusing one.
 * All factories except AccountServiceFactory receive the module definition, which gives them the
 * Koin context that owns it when they later run.
 */
package com.sdk.inplayer.di

import com.sdk.domain.usecase.account.AccountDetailsUseCase
import com.sdk.domain.usecase.account.ExportAccountDataUseCase
import com.sdk.domain.usecase.account.GetAccountUseCase
import com.sdk.domain.usecase.account.GetSocialUrlsUseCase
import com.sdk.domain.usecase.account.PinCodeVerificationUseCase
import com.sdk.domain.usecase.account.UpdateUserUseCase
import com.sdk.domain.usecase.account.ValidateSocialLoginUseCase
import com.sdk.domain.usecase.authentication.AuthenticateUserUseCase
import com.sdk.domain.usecase.authentication.ChangePasswordUseCase
import com.sdk.domain.usecase.authentication.CreateAccountUseCase
import com.sdk.domain.usecase.authentication.CredentialsUseCase
import com.sdk.domain.usecase.authentication.EraseUserUseCase
import com.sdk.domain.usecase.authentication.ForgotPasswordUseCase
import com.sdk.domain.usecase.authentication.GetRegisterFieldsUseCase
import com.sdk.domain.usecase.authentication.IsUserAuthenticatedUseCase
import com.sdk.domain.usecase.authentication.LogOutUserUseCase
import com.sdk.domain.usecase.authentication.SetNewPasswordUseCase
import com.sdk.inplayer.service.AccountService

import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

/**
 * Implementing the function type lets this object be passed wherever a module body taking a
 * ModuleDefinition is expected; it holds no state, so invoking it on two definitions registers the
 * same set in each.
 */
internal object AccountUseCaseModule : (ModuleDefinition) -> Unit {
    /**
     * Changes the passed definition in place by appending to its definitions list. Nothing is
     * built here, because each factory is only stored until Koin invokes it.
     */
    override fun invoke(moduleDefinition: ModuleDefinition) {

        // AccountServiceFactory is passed as a shared object with no module reference, unlike the
        // use case factories below.
        moduleDefinition.definitions += BeanDefinition(clazz = AccountService::class, kind = Kind.Factory, definition = AccountServiceFactory)

        // Handing moduleDefinition to the factory at registration gives it this module's Koin
        // context, through which the factories shown in this package resolve their dependencies.
        moduleDefinition.definitions += BeanDefinition(clazz = ForgotPasswordUseCase::class, kind = Kind.Factory, definition = ForgotPasswordUseCaseFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = EraseUserUseCase::class, kind = Kind.Factory, definition = EraseUserUseCaseFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = AuthenticateUserUseCase::class, kind = Kind.Factory, definition = AuthenticateUserUseCaseFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = CreateAccountUseCase::class, kind = Kind.Factory, definition = CreateAccountUseCaseFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = IsUserAuthenticatedUseCase::class, kind = Kind.Factory, definition = IsUserAuthenticatedUseCaseFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = LogOutUserUseCase::class, kind = Kind.Factory, definition = LogOutUserUseCaseFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = AccountDetailsUseCase::class, kind = Kind.Factory, definition = AccountDetailsUseCaseFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = ChangePasswordUseCase::class, kind = Kind.Factory, definition = ChangePasswordUseCaseFactory(moduleDefinition))

        // Several factories from here on drop the UseCase suffix from their names, yet each is
        // registered under the use case class given as clazz.
        moduleDefinition.definitions += BeanDefinition(clazz = UpdateUserUseCase::class, kind = Kind.Factory, definition = UpdateUserFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = SetNewPasswordUseCase::class, kind = Kind.Factory, definition = SetNewPasswordFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = CredentialsUseCase::class, kind = Kind.Factory, definition = CredentialsFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = GetAccountUseCase::class, kind = Kind.Factory, definition = GetAccountFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = ExportAccountDataUseCase::class, kind = Kind.Factory, definition = ExportAccountDataFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = GetRegisterFieldsUseCase::class, kind = Kind.Factory, definition = GetRegisterFieldsFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = GetSocialUrlsUseCase::class, kind = Kind.Factory, definition = GetSocialUrlsFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = ValidateSocialLoginUseCase::class, kind = Kind.Factory, definition = ValidateSocialLoginFactory(moduleDefinition))

        moduleDefinition.definitions += BeanDefinition(clazz = PinCodeVerificationUseCase::class, kind = Kind.Factory, definition = PinCodeVerificationUseCaseFactory(moduleDefinition))
    }

}
