// Stand-in for the old Koin API's module: adds definitions to a context and looks instances up in it.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

class ModuleDefinition(val koinContext: KoinContext) {
    val definitions: MutableList<BeanDefinition<*>> = koinContext.instanceRegistry.definitions

    inline fun <reified T : Any> get(): T =
        koinContext.instanceRegistry.resolve(InstanceRequest("", T::class, null, emptyParameterDefinition()))

    // Takes the JVM function type, as the factories that extend Lambda are only that.
    inline fun <reified T : Any> factory(definition: kotlin.jvm.functions.Function1<ParameterList, T>) {
        definitions += BeanDefinition(clazz = T::class, kind = Kind.Factory, definition = { it: ParameterList -> definition.invoke(it) })
    }
}
