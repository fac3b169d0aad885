/*
 * Registers a single InPlayerSDKConfiguration built from the merchant UUID property of the Koin
 * context and the referrer of the configuration given to the constructor.
 */
package com.sdk.inplayer.di

import com.sdk.inplayer.configuration.InPlayer
import com.sdk.inplayer.util.InPlayerSDKConfiguration

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

internal class ConfigurationModule(private val configuration: InPlayer.Configuration) : (ModuleDefinition) -> Unit {
    override fun invoke(moduleDefinition: ModuleDefinition) {

        // Declared locally so it can read the enclosing module's configuration without taking it
        // as a parameter.
        class InPlayerSdkConfigurationFactory(private val moduleDefinition: ModuleDefinition) : (ParameterList) -> InPlayerSDKConfiguration {
            override fun invoke(it: ParameterList): InPlayerSDKConfiguration {
                // Reads the merchant UUID from the Koin properties when the instance is built. This
                // fails unless that property holds a String.
                val merchantUUID = moduleDefinition.koinContext.propertyResolver.getProperty<String>(InjectModules.Const.merchant_UUID)
                return InPlayerSDKConfiguration(merchantUUID, configuration.referrer)
            }
        }

        // Kind.Single makes Koin build this once per context and reuse it, so the merchant
        // property is read only on that first build.
        moduleDefinition.definitions += BeanDefinition(clazz = InPlayerSDKConfiguration::class, kind = Kind.Single, definition = InPlayerSdkConfigurationFactory(moduleDefinition))
    }
}
