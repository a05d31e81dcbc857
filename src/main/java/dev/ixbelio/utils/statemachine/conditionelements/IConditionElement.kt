package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.statemachine.Matcher.IMatchScope

/**
 * Interface for (checkable) combo elements. Also an instance of an [ICondition] is a (checkable) combo element.
 * @see ICondition
 * @see IComboElement
 */
interface IConditionElement {

    /**
     * Matches the combo element with a matchable combo element. Checked can be a normal combo element and a condition.
     *
     * @param other matchable combo element or condition
     * @return returns `true` if other element match to the initial combo element otherwise it return `false`
     */
    suspend fun IMatchScope.match(other: IConditionElement?): Boolean

}
