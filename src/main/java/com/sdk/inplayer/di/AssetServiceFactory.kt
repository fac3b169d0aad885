/*
 * Koin factory that ignores its parameters and returns a new AssetService on each call.
 */
package com.sdk.inplayer.di

import com.sdk.inplayer.service.AssetService

import org.koin.core.parameter.ParameterList

internal object AssetServiceFactory : (ParameterList) -> AssetService {
    override fun invoke(it: ParameterList): AssetService = AssetService()
}
