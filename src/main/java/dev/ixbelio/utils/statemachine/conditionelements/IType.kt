/*
 * Matches data elements by their runtime class and other type elements by an equal class, and logs
 * each outcome unless logging is suppressed.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogContext
import dev.ixbelio.utils.log.LogFilter
import dev.ixbelio.utils.misc.name
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.Matcher
import kotlin.reflect.KClass

/**
 * Accepts [IData]s of [type] and [IType]s with the same [type].
 */
interface IType<T: IData> : ISlave {

    val type: KClass<T>

    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        // isInstance also accepts subclasses, so a type over a data class matches instances of
        // that class and of its subclasses.
        val result = when (other) {
            is IData -> type.isInstance(other)
            is IType<*> -> other.type == type
            null -> false
            else -> throw IllegalArgumentException(
                "Can not match ${this@IType::class.name} with ${other::class.name}"
            )
        }
        LogContext().run {
            // Logging is off when either side sets noLogging or when the machine's debug level is
            // at or below INFO.
            filter = LogFilter.Companion.GENERIC(
                disableLog = this@IType.noLogging || other.noLogging
                        || MachineEx.debugLevel <= MachineEx.Companion.DebugLevel.INFO
            )
            message = "#T $result => ${this@IType} <||> $other"
            Log.v(message, filter)
        }
        return result
    }
}
