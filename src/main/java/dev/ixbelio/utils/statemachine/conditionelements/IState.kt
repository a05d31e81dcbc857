/*
 * Defines how a single state matches other condition elements. A state matches another state only
 * if both are the same instance, and it asks a state group to decide membership. Each comparison
 * is logged at verbose level unless logging is suppressed.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogContext
import dev.ixbelio.utils.log.LogFilter
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.Matcher
import dev.ixbelio.utils.statemachine.OnStateChanged

interface IState: ISingle, IActionResult {

    fun OnStateChanged.activeStateChanged(isActive: Boolean) = Unit

    /**
     * For a group, the group's own match is called with this state, so the group's type rule
     * applies.
     */
    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        val result = when (other) {
            is State -> this@IState === other
            is IStateGroup<*> -> other.run { match(this@IState) }
            else -> false
        }
        LogContext().run {
            filter = LogFilter.Companion.GENERIC(
                disableLog = this@IState.noLogging || other.noLogging
                        || MachineEx.debugLevel <= MachineEx.Companion.DebugLevel.INFO
            )
            message = "#ST $result => ${this@IState} <||> $other"
            Log.v(message, filter)
        }
        return result
    }
}
