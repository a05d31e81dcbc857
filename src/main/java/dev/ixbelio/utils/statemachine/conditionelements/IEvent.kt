/*
 * Defines event elements, which match another event only if it is the very same instance. When
 * compared with an event group, they hand the decision to that group. Every other input, null
 * included, yields false without throwing, and each outcome is logged.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogFilter.Companion.GENERIC
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.MachineEx.Companion.DebugLevel
import dev.ixbelio.utils.statemachine.Matcher
import dev.ixbelio.utils.statemachine.OnStateChanged

/**
 * Event element.
 */
interface IEvent : ISingle {

    /**
     * Hook called when this event is fired.
     */
    fun OnStateChanged.fired() = Unit

    /**
     * Indicates if the logging should be suppressed.
     */
    val noLogging: Boolean

    @Suppress("NestedBlockDepth")
    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        // Identity (===) is used rather than equals, so two distinct event objects never match
        // even when they are equal in value.
        val matched = when (other) {
            is IEvent -> this@IEvent === other
            is IEventGroup<*> -> other.run { match(this@IEvent) }
            else -> false
        }
        // The filter is forced whenever either side has noLogging set or the debug level is at
        // most INFO.
        Log.v(
            "#E $matched => ${this@IEvent} <||> $other",
            GENERIC(
                force = (
                    this@IEvent.noLogging || other.noLogging || MachineEx.debugLevel <= DebugLevel.INFO
                    )
            )
        )
        return matched
    }

}
