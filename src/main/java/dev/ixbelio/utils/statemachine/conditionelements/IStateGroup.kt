/*
 * Lets a group of states match a single state when the state is an instance of the group's type,
 * or match another state group with an identical type. Each result is logged at verbose level
 * unless logging is suppressed.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogContext
import dev.ixbelio.utils.log.LogFilter
import dev.ixbelio.utils.misc.name
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.Matcher

interface IStateGroup<T: State> : IGroup<T> {

    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        val result = when (other) {
            is State -> type.isInstance(other)
            is IStateGroup<*> -> other.type == type
            null -> false
            else -> throw IllegalArgumentException(
                "Can not match ${this@IStateGroup::class.name} with ${other::class.name}"
            )
        }
        LogContext().run {
            filter = LogFilter.Companion.GENERIC(
                disableLog = this@IStateGroup.noLogging || other.noLogging
                        || MachineEx.debugLevel <= MachineEx.Companion.DebugLevel.INFO
            )
            message = "#SG $result => ${this@IStateGroup} <||> $other"
            Log.v(message, filter)
        }
        return result
    }
}
