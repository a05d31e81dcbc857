/*
 * Base class for type elements over a data class, printed as the class name.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.misc.name
import kotlin.reflect.KClass

abstract class Type<T: IData>(override val type: KClass<T>): Slave(),
    IType<T> {

    override fun toString() = type.name
}
