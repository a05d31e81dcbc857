package dev.ixbelio.utils.statemachine.conditionelements

import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.log.LogContext
import dev.ixbelio.utils.log.LogFilter
import dev.ixbelio.utils.misc.name
import dev.ixbelio.utils.statemachine.MachineEx
import dev.ixbelio.utils.statemachine.MachineEx.Companion.DebugLevel
import dev.ixbelio.utils.statemachine.Matcher
import dev.ixbelio.utils.statemachine.Matcher.IMatchScope

/**
 * Interface for a (checkable) condition element. The element contains further elements that are
 * grouped by the type of checking these. On checking such a
 * condition returns `true` if all of these cases return `true`:
 * 1. Basket `IConditionElementGroup.MatchType.ANY` matches.
 * 2. Basket `IConditionElementGroup.MatchType.ALL` matches.
 * 3. Basket `IConditionElementGroup.MatchType.NONE` matches.
 * @see IConditionElement
 * @see Matcher
 */
interface ICondition : IConditionElement {

    enum class ConditionType {
        STATE, EVENT, EXTERNAL
    }

    /**
     * Returns the action of the condition (a [IComboElement])
     */
    val action: (suspend IMatchScope.() -> IComboElement)?

    /**
     * Returns all elements of the condition (sorted in baskets by match [type][IConditionElementGroup.MatchType])
     */
    val items: List<IConditionElementGroup>

    /**
     * Recomputed on every read; throws NoSuchElementException if there is no ALL basket or it is
     * empty.
     */
    val type: ConditionType
        get() {
            val master = start.master
            // Checks run in this order, so a master that is both an event and a state kind counts
            // as EVENT; a master of none of these kinds throws.
            return when {
                master is IEvent || master is IEventGroup<*> -> ConditionType.EVENT
                master is State || master is IStateGroup<*> -> ConditionType.STATE
                master is IExternal -> ConditionType.EXTERNAL
                else -> throw IllegalArgumentException("Unexpected first element $start")
            }
        }

    /**
     * Returns the basket for elements with match type `IConditionElementGroup.MatchType.ANY`.
     */
    val any: IConditionElementGroup get() = items.first { it.matchType == IConditionElementGroup.MatchType.ANY }

    /**
     * Returns the basket for elements with match type `IConditionElementGroup.MatchType.ALL`.
     */
    val all: IConditionElementGroup get() = items.first { it.matchType == IConditionElementGroup.MatchType.ALL }

    /**
     * Returns the basket for elements with match type `IConditionElementGroup.MatchType.NONE`.
     */
    val none: IConditionElementGroup get() = items.first { it.matchType == IConditionElementGroup.MatchType.NONE }

    /**
     * Returns the first element (which defined the transition) of the basket with match type `MatchType.ALL`
     */
    val start: IComboElement
        get() = items.first { it.matchType == IConditionElementGroup.MatchType.ALL }.elements.first()

    /**
     * Only an IInputElement is matched against the baskets; null yields false and any other type
     * throws IllegalArgumentException. The && chain stops at the first basket that fails, so later
     * baskets are not evaluated.
     */
    override suspend fun IMatchScope.match(other: IConditionElement?): Boolean {
        val result = if (other is IInputElement) {
            any.run { match(other) } && all.run { match(other) } && none.run { match(other) }
        } else {
            if (other != null) throw IllegalArgumentException("Can not match ${this@ICondition::class.name} with ${other::class.name}")
            false
        }

        val context = LogContext()
        // Logging is skipped if either side disables it or the debug level is at most INFO.
        context.filter = LogFilter.GENERIC(
            disableLog = this@ICondition.noLogging || other.noLogging || MachineEx.debugLevel <= DebugLevel.INFO
        )
        context.message = "#C $result => ${this@ICondition} <||> $other"
        Log.v(context.message, context.filter)

        return result
    }
}
