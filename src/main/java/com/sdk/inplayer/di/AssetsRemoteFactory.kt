/*
 * Builds an AssetsRemoteImpl whenever the registry asks for an AssetsRemote, handing it the
 * authenticated service API and the public service API. DataModuleInit registers it as a Factory,
 * so every request yields a new remote that shares the two Single APIs.
 */
package com.sdk.inplayer.di

import com.sdk.data.remote.AssetsRemoteImpl
import com.sdk.data.remote.api.InPlayerRemotePublicServiceAPI
import com.sdk.data.remote.api.InPlayerRemoteServiceAPI
import com.sdk.data.repository.gateway.AssetsRemote
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AssetsRemoteFactory(private val module: ModuleDefinition) : Function1<ParameterList, AssetsRemote> {
    /**
     * Parameters are unused, and the lookups happen on each call, not when the factory object is
     * created, so registration order in the module does not matter here.
     */
    override fun invoke(it: ParameterList): AssetsRemote {
        val api = module.koinContext.instanceRegistry.resolve<InPlayerRemoteServiceAPI>(InstanceRequest("", InPlayerRemoteServiceAPI::class, null, emptyParameterDefinition()))
        val publicApi = module.koinContext.instanceRegistry.resolve<InPlayerRemotePublicServiceAPI>(InstanceRequest("", InPlayerRemotePublicServiceAPI::class, null, emptyParameterDefinition()))
        return AssetsRemoteImpl(api, publicApi)
    }
}
