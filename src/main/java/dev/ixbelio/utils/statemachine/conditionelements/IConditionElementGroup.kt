package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.statemachine.Matcher.IMatchScope

/**
 * A basket of combo elements that an input element must match in the way of its [matchType].
 */
interface IConditionElementGroup : IConditionElement {

    enum class MatchType {
        /** At least one element matches; an empty basket matches. */
        ANY,
        /** Every element matches. */
        ALL,
        /** No element matches. */
        NONE
    }

    val matchType: MatchType

    val elements: List<IComboElement>

    override suspend fun IMatchScope.match(other: IConditionElement?): Boolean {
        val input = other ?: return false
        return when (matchType) {
            MatchType.ANY -> elements.isEmpty() || elements.any { input.run { match(it) } }
            MatchType.ALL -> elements.all { input.run { match(it) } }
            MatchType.NONE -> elements.none { input.run { match(it) } }
        }
    }
}
