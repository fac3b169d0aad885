// Stand-in for the old Koin API's container: the registered definitions and the properties they read.
package org.koin.core

import org.koin.core.instance.InstanceRequest
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

class KoinContext(properties: Map<String, Any>) {
    val instanceRegistry = InstanceRegistry()
    val propertyResolver = PropertyResolver(properties)
}

class InstanceRegistry {
    val definitions = mutableListOf<BeanDefinition<*>>()
    private val singles = HashMap<BeanDefinition<*>, Any>()

    /** A Single binding is built on its first request and kept; a Factory binding is built on every request. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> resolve(request: InstanceRequest): T {
        val definition = definitions.singleOrNull { it.name == request.name && it.clazz == request.clazz }
            ?: error("No single definition for ${request.clazz.qualifiedName} named '${request.name}'")
        return when (definition.kind) {
            Kind.Single -> singles.getOrPut(definition) { definition.definition(request.parameters()) }
            Kind.Factory -> definition.definition(request.parameters())
        } as T
    }
}

class PropertyResolver(private val properties: Map<String, Any>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> getProperty(key: String): T = (properties[key] ?: error("Property '$key' is not set")) as T
}
