/*
 * Builds an AccountRemoteImpl whenever the registry asks for an AccountRemote, wiring in the
 * authenticated service API and the public service API. DataModuleInit registers it as a Factory,
 * so each request gets a new remote, while both APIs are Singles and shared.
 */
package com.sdk.inplayer.di

import com.sdk.data.remote.AccountRemoteImpl
import com.sdk.data.remote.api.InPlayerRemotePublicServiceAPI
import com.sdk.data.remote.api.InPlayerRemoteServiceAPI
import com.sdk.data.repository.gateway.AccountRemote
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AccountRemoteFactory(private val module: ModuleDefinition) : Function1<ParameterList, AccountRemote> {
    /**
     * The parameter list is ignored, and both lookups run here at request time rather than at
     * construction, so the APIs only need to be resolvable by the first request.
     */
    override fun invoke(it: ParameterList): AccountRemote {
        val api = module.koinContext.instanceRegistry.resolve<InPlayerRemoteServiceAPI>(InstanceRequest("", InPlayerRemoteServiceAPI::class, null, emptyParameterDefinition()))
        val publicApi = module.koinContext.instanceRegistry.resolve<InPlayerRemotePublicServiceAPI>(InstanceRequest("", InPlayerRemotePublicServiceAPI::class, null, emptyParameterDefinition()))
        return AccountRemoteImpl(api, publicApi)
    }
}
