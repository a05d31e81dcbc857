/*
 * Group of events of type T whose string form is that type's name.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.misc.name
import kotlin.reflect.KClass

abstract class EventGroup<T : IEvent>(type: KClass<T>) : Group<T>(type), IEventGroup<T> {

    override fun toString() = type.name
}
