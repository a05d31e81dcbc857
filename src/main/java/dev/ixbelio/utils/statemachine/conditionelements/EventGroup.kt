package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.misc.getName
import kotlin.reflect.KClass

abstract class EventGroup<T : IEvent>(type: KClass<T>) : Group<T>(type), IEventGroup<T> {

    /**
     * Prints only the class name, so groups of one type print alike.
     */
    override fun toString() = type.getName()
}
