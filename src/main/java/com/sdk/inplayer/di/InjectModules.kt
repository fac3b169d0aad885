/*
 * Builds one Koin context from the configuration and keeps it for later lookups; start must run
 * before get, and each start replaces the previous graph.
 */
package com.sdk.inplayer.di

import android.content.Context
import com.sdk.inplayer.configuration.InPlayer
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import kotlin.reflect.KClass

internal object InjectModules {

    object Const {
        const val serverUrl = "serverUrl"
        const val merchant_UUID = "merchant_UUID"
    }

    /**
     * Volatile so that a lookup on another thread sees the context once start has stored it.
     */
    @Volatile
    private var koinContext: KoinContext? = null

    fun start(configuration: InPlayer.Configuration, serverUrl: String) {
        // Stores the URL and merchant UUID as properties named by Const; mMerchantUUID holds the
        // clientId given to the Builder.
        val context = KoinContext(mapOf(Const.serverUrl to serverUrl, Const.merchant_UUID to configuration.mMerchantUUID))
        val module = ModuleDefinition(context)
        // UserLocalAuthenticatorFactory resolves the Context, which no module registers.
        module.definitions += BeanDefinition(clazz = Context::class, kind = Kind.Single, definition = { _: ParameterList -> configuration.context })
        ConfigurationModule(configuration)(module)
        DataModuleInit(configuration)(module)
        AccountUseCaseModule(module)
        AssetsUseCaseModule(module)
        PaymentUseCaseModule.invoke(module)
        SubscriptionUseCaseModule.invoke(module)
        // Stored last, so get never sees a context whose modules are only partly registered.
        koinContext = context
    }

    /**
     * Resolves by class with an empty name and no parameters; before start it throws
     * IllegalStateException.
     */
    fun <T : Any> get(clazz: KClass<T>): T =
        (koinContext ?: error("InPlayer.initialize has not run")).instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
