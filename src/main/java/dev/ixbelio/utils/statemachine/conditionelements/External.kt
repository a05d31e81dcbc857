/*
 * Single element holding a suspend Boolean condition that runs inside a match scope.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.statemachine.Matcher

open class External(
    override val condition: suspend Matcher.IMatchScope.() -> Boolean
) : Single(), IExternal {

    override fun toString() = "External"
}
