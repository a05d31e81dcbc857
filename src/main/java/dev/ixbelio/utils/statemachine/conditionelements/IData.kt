/*
 * Defines how data elements are matched. Another data element matches by equality, and a type
 * element makes the decision itself. Null never matches, any other element kind throws, and each
 * result is logged.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogFilter.Companion.GENERIC
import dev.ixbelio.utils.misc.name
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.MachineEx.Companion.DebugLevel
import dev.ixbelio.utils.statemachine.Matcher

/**
 * Data element.
 */
interface IData : ISlave {

    @Suppress("NestedBlockDepth")
    override suspend fun Matcher.IMatchScope.match(other: IConditionElement?): Boolean {
        // Equality uses ==, so the result depends on the elements' equals. For an IType the roles
        // are swapped and the type's own match judges this data.
        val matched = when (other) {
            is IData -> this@IData == other
            is IType<*> -> other.run { match(this@IData) }
            else -> {
                // Only null quietly falls through to false. Every other unsupported element kind
                // is treated as a caller error.
                if (other != null)
                    throw IllegalArgumentException("Can not match ${this@IData::class.name} with ${other::class.name}")
                false
            }
        }
        Log.v("#D $matched => ${this@IData} <||> $other", GENERIC(force = (this@IData.noLogging || other.noLogging || MachineEx.debugLevel <= DebugLevel.INFO)))
        return matched
    }

}
