package com.sdk.inplayer.configuration

import android.content.Context
import com.sdk.inplayer.BuildConfig
import com.sdk.inplayer.di.InjectModules
import com.sdk.inplayer.service.AccountService
import com.sdk.inplayer.service.AssetService

object InPlayer {

    enum class EnvironmentType { PRODUCTION, STAGING }

    class Configuration private constructor(
        val context: Context,
        val mMerchantUUID: String,
        val environment: EnvironmentType,
        val referrer: String?,
        val isDebug: Boolean
    ) {
        class Builder(private val context: Context, private val clientId: String) {
            private var environment = EnvironmentType.PRODUCTION

            fun withEnvironment(environment: EnvironmentType): Builder {
                this.environment = environment
                return this
            }

            fun build() = Configuration(context, clientId, environment, null, BuildConfig.DEBUG)
        }
    }

    /**
     * Builds the graph. The system property inplayer.serverUrl, when set, points the SDK at another
     * server (runs and tests use a loopback stand-in); else the environment picks the URL.
     */
    fun initialize(configuration: Configuration) {
        val url = System.getProperty("inplayer.serverUrl") ?: when (configuration.environment) {
            EnvironmentType.PRODUCTION -> BuildConfig.BASE_URL_PRODUCTION
            EnvironmentType.STAGING -> BuildConfig.BASE_URL_STAGING
        }
        InjectModules.start(configuration, if (url.endsWith("/")) url else "$url/")
    }

    // Factory bindings: each read gives a new service over the same graph.
    val Account: AccountService get() = InjectModules.get(AccountService::class)

    val Assets: AssetService get() = InjectModules.get(AssetService::class)
}
