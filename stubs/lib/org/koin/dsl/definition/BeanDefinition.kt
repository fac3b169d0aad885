// Stand-in for the old Koin API's definitions: how one class is built and whether it is shared.
package org.koin.dsl.definition

import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

enum class Kind { Single, Factory }

class BeanDefinition<T : Any>(val name: String = "", val clazz: KClass<T>, val kind: Kind, val definition: (ParameterList) -> T)
