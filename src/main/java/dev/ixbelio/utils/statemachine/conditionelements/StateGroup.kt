/*
 * Base class for state groups over a state class, printed as that class's name.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.misc.name
import kotlin.reflect.KClass

abstract class StateGroup<T: State>(type: KClass<T>) :
    Group<T>(type),
    IStateGroup<T> {

    override fun toString() = type.name
}
