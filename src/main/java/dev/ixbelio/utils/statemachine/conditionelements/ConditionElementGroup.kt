/*
 * Pairs a match type with a mutable element list that callers add to directly, as Condition does.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.statemachine.conditionelements.IConditionElementGroup.MatchType

data class ConditionElementGroup(
    override val matchType: MatchType,
    override val elements: MutableList<IComboElement>
) : IConditionElementGroup {

    override fun toString() = "CG($matchType; $elements)"
}
