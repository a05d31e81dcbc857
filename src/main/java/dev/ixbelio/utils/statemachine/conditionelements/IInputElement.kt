/*
 * Defines an internal element that pairs an event part with a state part and routes each match to
 * the right part. A condition is asked to match this element, and a combo element is compared with
 * the event or state part depending on what it holds. Null yields false and other kinds throw.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogFilter.Companion.GENERIC
import dev.ixbelio.utils.misc.name
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.MachineEx.Companion.DebugLevel
import dev.ixbelio.utils.statemachine.Matcher

/**
 * Element holding an event element and a state element.
 */
internal interface IInputElement : IConditionElement {

    /**
     * Event element.
     */
    val event: IComboElement

    /**
     * State element.
     */
    val state: IComboElement

    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        // For an ICondition the roles are swapped, so the condition decides.
        val matched = when (other) {
            is ICondition -> other.run { match(this@IInputElement) }
            is IComboElement -> if (other.hasEvent || other.hasEventGroup) {
                event.run { match(other) }
            } else if (other.hasState || other.hasStateGroup) {
                state.run { match(other) }
            } else {
                // A combo with none of the four flags set cannot match.
                false
            }

            else -> {
                if (other != null)
                    throw IllegalArgumentException("Can not match ${this@IInputElement::class.name} with ${other::class.name}")
                false
            }
        }
        Log.v(
            "#IE $matched => ${this@IInputElement} <||> $other",
            GENERIC(
                force = (
                    this@IInputElement.noLogging || other.noLogging || MachineEx.debugLevel <= DebugLevel.INFO
                    )
            )
        )
        return matched
    }

}
