/*
 * Defines grouped event elements that match by class. An event matches when it is an instance of
 * the group's type, and another group matches only when its type is exactly the same.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogFilter.Companion.GENERIC
import dev.ixbelio.utils.misc.name
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.MachineEx.Companion.DebugLevel
import dev.ixbelio.utils.statemachine.Matcher

/**
 * Grouped event element.
 */
interface IEventGroup<T : IEvent> : IGroup<T> {

    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        // Group-to-group comparison is exact equality, so a group over a subclass does not match a
        // group over its parent. The parent group would still accept the subclass's events.
        val matched = when (other) {
            is IEvent -> type.isInstance(other)
            is IEventGroup<*> -> other.type == type
            else -> {
                // Null gives false, while other element kinds throw.
                if (other != null)
                    throw IllegalArgumentException("Can not match ${this@IEventGroup::class.name} with ${other::class.name}")
                false
            }
        }
        Log.v("#EG $matched => ${this@IEventGroup} <||> $other", GENERIC(force = (this@IEventGroup.noLogging || other.noLogging || MachineEx.debugLevel <= DebugLevel.INFO)))
        return matched
    }

}
