/*
 * Defines external elements whose match ignores the other element. Instead, it evaluates the
 * stored condition within the current match scope and then logs the result.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogFilter.Companion.GENERIC
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.MachineEx.Companion.DebugLevel
import dev.ixbelio.utils.statemachine.Matcher

/**
 * External element.
 */
interface IExternal : ISingle {

    /**
     * Condition to match this external element.
     */
    val condition: suspend Matcher.IMatchScope.() -> Boolean

    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        // The other element is used only in the log message, so any input, null included, gets
        // whatever answer the condition gives.
        val matched = condition.invoke(this)
        Log.v(
            "#EX $matched => ${this@IExternal} <||> $other",
            GENERIC(
                force = (
                    this@IExternal.noLogging || other.noLogging || MachineEx.debugLevel <= DebugLevel.INFO
                    )
            )
        )
        return matched
    }

}
