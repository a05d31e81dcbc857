/*
 * Describes a condition as three element groups, ANY, ALL and NONE, plus an optional suspend
 * action that yields a combo element. The master constructor starts from fresh empty groups and
 * puts the combo built from that master into the ALL group.
 */
package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.statemachine.Matcher
import dev.ixbelio.utils.statemachine.conditionelements.IConditionElementGroup.MatchType

data class Condition(
    override val items: List<IConditionElementGroup> = INITIAL_ITEMS,
    override val action: (suspend Matcher.IMatchScope.() -> IComboElement)? = null
) : ICondition {

    companion object {
        // Builds new groups with empty element lists on every access.
        private val INITIAL_ITEMS: List<ConditionElementGroup>
            get() = listOf(
                ConditionElementGroup(MatchType.ANY, mutableListOf()),
                ConditionElementGroup(MatchType.ALL, mutableListOf()),
                ConditionElementGroup(MatchType.NONE, mutableListOf())
            )
    }

    /**
     * This works because the getter returns new lists, so adding to the ALL group here never
     * changes the groups of another Condition.
     */
    constructor(master: IMaster) : this(
        INITIAL_ITEMS.apply {
            first { it.matchType == MatchType.ALL }
                .elements
                .add(getCombo(master))
        }
    )

    override fun toString() = "C($items)"
}
