/*
 * Creates a UserLocalAuthenticatorImpl from an Android Context looked up in the module's registry.
 * Since DataModuleInit registers it as a Factory, it runs on every request, so a Context must be
 * resolvable from the registry whenever an authenticator is needed.
 */
package com.sdk.inplayer.di

import android.content.Context
import com.sdk.data.local.UserLocalAuthenticatorImpl
import com.sdk.data.repository.gateway.UserLocalAuthenticator
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class UserLocalAuthenticatorFactory(private val module: ModuleDefinition) : Function1<ParameterList, UserLocalAuthenticator> {
    override fun invoke(it: ParameterList): UserLocalAuthenticator {
        val context = module.koinContext.instanceRegistry.resolve<Context>(InstanceRequest("", Context::class, null, emptyParameterDefinition()))
        return UserLocalAuthenticatorImpl(context)
    }
}
