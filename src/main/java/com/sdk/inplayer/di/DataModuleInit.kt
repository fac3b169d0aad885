/*
 * Fills a dependency module with the SDK's data-layer bindings: schedulers, local authentication,
 * three HTTP service clients, the remote gateways and the domain repositories. Each binding pairs
 * a creator (a factory class or a lambda) with the interface it serves and a Kind. Single keeps
 * one instance after the first creation, while Factory builds a new one per request. Creators look
 * up their dependencies only when invoked, so creation order follows the chain of lookups, not the
 * order of the add calls. The server URL comes from a registry property, and the debug flag and
 * merchant UUID come from the configuration.
 */
package com.sdk.inplayer.di

import com.sdk.data.remote.NotificationsRemoteImpl
import com.sdk.data.remote.api.InPlayerRemoteProvider
import com.sdk.data.remote.api.InPlayerRemotePublicProvider
import com.sdk.data.remote.api.InPlayerRemotePublicServiceAPI
import com.sdk.data.remote.api.InPlayerRemoteServiceAPI
import com.sdk.data.remote.refresh_token.InPlayerRemoteRefreshServiceAPI
import com.sdk.data.remote.refresh_token.InPlayerRemoteRefreshTokenProvider
import com.sdk.data.remote.refresh_token.RefreshTokenInterceptor
import com.sdk.data.repository.gateway.AccountRemote
import com.sdk.data.repository.gateway.AssetsRemote
import com.sdk.data.repository.gateway.NotificationsRemote
import com.sdk.data.repository.gateway.PaymentsRemote
import com.sdk.data.repository.gateway.SubscriptionRemote
import com.sdk.data.repository.gateway.UserLocalAuthenticator
import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.gateway.InPlayerAssetsRepository
import com.sdk.domain.gateway.InPlayerPaymentRepository
import com.sdk.domain.gateway.InPlayerSubscriptionsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.inplayer.configuration.InPlayer
import com.sdk.notification.gateway.InPlayerAWSCredentialsRepository
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

/**
 * The configuration is captured by the lambdas below and read each time one of them runs.
 */
internal class DataModuleInit(private val configuration: InPlayer.Configuration) : Function1<ModuleDefinition, Unit> {
    override fun invoke(module: ModuleDefinition): Unit {
        SchedulersFactory.let {
            // Single, so one InPlayerSchedulers instance is shared by all consumers.
            // SchedulersFactory is passed as it is, without the module.
            val def = BeanDefinition("", InPlayerSchedulers::class, kind = Kind.Single, definition = it)
            module.definitions.add(def)
        }
        UserLocalAuthenticatorFactory(module).let {
            // Factory kind, so each lookup creates a new authenticator. The main service and the
            // interceptor below therefore each receive their own instance.
            val def = BeanDefinition("", UserLocalAuthenticator::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        // A separate refresh-token client built from the same server URL and debug flag. It
        // resolves nothing from the registry, so the interceptor can use it without looping back
        // to the main service API. Because it is a Factory, the URL property is read again on
        // every creation.
        val refreshServiceDefinition = { it: ParameterList -> InPlayerRemoteRefreshTokenProvider(module.koinContext.propertyResolver.getProperty<String>(InjectModules.Const.serverUrl), configuration.isDebug) as InPlayerRemoteRefreshServiceAPI }
        refreshServiceDefinition.let {
            val def = BeanDefinition("", InPlayerRemoteRefreshServiceAPI::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        // One lookup of the main service resolves this interceptor, which in turn resolves a new
        // authenticator and a new refresh client. Neither of those resolves
        // InPlayerRemoteServiceAPI, so the chain ends there.
        val refreshInterceptorDefinition = { it: ParameterList -> RefreshTokenInterceptor(configuration.mMerchantUUID, module.koinContext.instanceRegistry.resolve<UserLocalAuthenticator>(InstanceRequest("", UserLocalAuthenticator::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<InPlayerRemoteRefreshServiceAPI>(InstanceRequest("", InPlayerRemoteRefreshServiceAPI::class, null, emptyParameterDefinition()))) }
        refreshInterceptorDefinition.let {
            val def = BeanDefinition("", RefreshTokenInterceptor::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        val publicServiceDefinition = { it: ParameterList -> InPlayerRemotePublicProvider(module.koinContext.propertyResolver.getProperty<String>(InjectModules.Const.serverUrl), configuration.isDebug) }
        publicServiceDefinition.let {
            // Single: built once from the URL and debug flag in force at its first lookup, and
            // reused for every later request.
            val def = BeanDefinition("", InPlayerRemotePublicServiceAPI::class, kind = Kind.Single, definition = it)
            module.definitions.add(def)
        }
        val serviceDefinition = { it: ParameterList -> InPlayerRemoteProvider(module.koinContext.propertyResolver.getProperty<String>(InjectModules.Const.serverUrl), configuration.isDebug, module.koinContext.instanceRegistry.resolve<RefreshTokenInterceptor>(InstanceRequest("", RefreshTokenInterceptor::class, null, emptyParameterDefinition())), module.koinContext.instanceRegistry.resolve<UserLocalAuthenticator>(InstanceRequest("", UserLocalAuthenticator::class, null, emptyParameterDefinition()))) as InPlayerRemoteServiceAPI }
        serviceDefinition.let {
            // Single, so the interceptor and authenticator resolved at its first creation stay
            // inside it for as long as the registry keeps it, even though both are registered as
            // Factory.
            val def = BeanDefinition("", InPlayerRemoteServiceAPI::class, kind = Kind.Single, definition = it)
            module.definitions.add(def)
        }
        AccountRemoteFactory(module).let {
            val def = BeanDefinition("", AccountRemote::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        AssetsRemoteFactory(module).let {
            val def = BeanDefinition("", AssetsRemote::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        // Each new NotificationsRemoteImpl gets the debug flag plus the one shared service
        // instance.
        val notificationsRemoteDefinition = { it: ParameterList -> NotificationsRemoteImpl(configuration.isDebug, module.koinContext.instanceRegistry.resolve<InPlayerRemoteServiceAPI>(InstanceRequest("", InPlayerRemoteServiceAPI::class, null, emptyParameterDefinition()))) }
        notificationsRemoteDefinition.let {
            val def = BeanDefinition("", NotificationsRemote::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        PaymentsRemoteFactory(module).let {
            val def = BeanDefinition("", PaymentsRemote::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        SubscriptionRemoteFactory(module).let {
            val def = BeanDefinition("", SubscriptionRemote::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        // The repository factories receive the module, which gives them access to the same
        // registry when a repository is requested.
        InPlayerAssetsRepositoryFactory(module).let {
            val def = BeanDefinition("", InPlayerAssetsRepository::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        InPlayerAccountRepositoryFactory(module).let {
            val def = BeanDefinition("", InPlayerAccountRepository::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        InPlayerAWSCredentialsRepositoryFactory(module).let {
            val def = BeanDefinition("", InPlayerAWSCredentialsRepository::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        InPlayerPaymentRepositoryFactory(module).let {
            val def = BeanDefinition("", InPlayerPaymentRepository::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
        InPlayerSubscriptionsRepositoryFactory(module).let {
            val def = BeanDefinition("", InPlayerSubscriptionsRepository::class, kind = Kind.Factory, definition = it)
            module.definitions.add(def)
        }
    }
}
