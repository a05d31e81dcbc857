package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.statemachine.Matcher.IMatchScope

/**
 * A basket of combo elements that an input element must match in the way of its [matchType]; an
 * [IExternal] element is asked itself, so its condition decides.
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
            MatchType.ANY -> elements.isEmpty() || elements.any { matches(it, input) }
            MatchType.ALL -> elements.all { matches(it, input) }
            MatchType.NONE -> elements.none { matches(it, input) }
        }
    }

    private suspend fun IMatchScope.matches(element: IComboElement, input: IConditionElement) =
        if (element is IExternal) element.run { match(input) } else input.run { match(element) }
}
