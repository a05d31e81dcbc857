/*
 * Tests how condition elements match each other. Events and states match themselves and their
 * groups, data matches by equality or through its Type, externals match by their lambda, and a
 * Condition matches an InputElement of an event and a state. The matches helper calls the
 * suspending match under the empty Scope, with the receiver as the element doing the matching. The
 * condition helper builds a Condition from three baskets, ANY, ALL and NONE.
 */
package dev.ixbelio.utils.statemachine

import dev.ixbelio.utils.statemachine.conditionelements.Condition
import dev.ixbelio.utils.statemachine.conditionelements.ConditionElementGroup
import dev.ixbelio.utils.statemachine.conditionelements.Data
import dev.ixbelio.utils.statemachine.conditionelements.Event
import dev.ixbelio.utils.statemachine.conditionelements.EventGroup
import dev.ixbelio.utils.statemachine.conditionelements.External
import dev.ixbelio.utils.statemachine.conditionelements.ICondition
import dev.ixbelio.utils.statemachine.conditionelements.IComboElement
import dev.ixbelio.utils.statemachine.conditionelements.IConditionElement
import dev.ixbelio.utils.statemachine.conditionelements.IConditionElementGroup.MatchType
import dev.ixbelio.utils.statemachine.conditionelements.InputElement
import dev.ixbelio.utils.statemachine.conditionelements.State
import dev.ixbelio.utils.statemachine.conditionelements.StateGroup
import dev.ixbelio.utils.statemachine.conditionelements.Type
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ConditionTest {

    /**
     * Gives match the IMatchScope receiver it needs. It adds no members of its own.
     */
    private object Scope : Matcher.IMatchScope

    /**
     * Key is open, so Play and Pause are both Keys and the Keys group matches them. Stop, a plain
     * Event, stays outside that group.
     */
    private open class Key : Event()
    private object Play : Key()
    private object Pause : Key()
    private object Stop : Event(noLogging = true)
    private object Keys : EventGroup<Key>(Key::class)

    private open class Playing : State()
    private object Idle : State()
    private object Running : Playing()
    private object Buffering : Playing()
    private object PlayingStates : StateGroup<Playing>(Playing::class)

    private data class Volume(val level: Int) : Data()
    private object Volumes : Type<Volume>(Volume::class)

    /**
     * Makes both the element and Scope receivers for match, and blocks in runBlocking until the
     * call returns.
     */
    private fun IConditionElement.matches(other: IConditionElement?) = runBlocking { with(this@matches) { Scope.match(other) } }

    /**
     * Each list is copied with toMutableList, so no group shares the caller's list. The any and
     * none baskets default to empty.
     */
    private fun condition(all: List<IComboElement>, any: List<IComboElement> = emptyList(), none: List<IComboElement> = emptyList()) =
        Condition(listOf(
            ConditionElementGroup(MatchType.ANY, any.toMutableList()),
            ConditionElementGroup(MatchType.ALL, all.toMutableList()),
            ConditionElementGroup(MatchType.NONE, none.toMutableList())
        ))

    @Test
    fun conditionOfAMasterMatchesInputsWithIt() {
        val condition = Condition(Play)
        assertEquals(ICondition.ConditionType.EVENT, condition.type)
        // A condition made from one event matches an input that carries that event.
        assertTrue(condition.matches(InputElement(Play, Idle)))
        assertFalse(condition.matches(InputElement(Pause, Idle)))
    }

    @Test
    fun basketsAnyAllAndNone() {
        // Play while in a Playing state, but not while Buffering.
        val condition = condition(all = listOf(Play, PlayingStates), none = listOf(Buffering))
        assertEquals(ICondition.ConditionType.EVENT, condition.type)
        assertTrue(condition.matches(InputElement(Play, Running)))
        // Buffering is a Playing state, so ALL is met, but it is also listed in NONE, which
        // rejects the input.
        assertFalse(condition.matches(InputElement(Play, Buffering)))
        // Idle is not a Playing state, so the ALL basket fails.
        assertFalse(condition.matches(InputElement(Play, Idle)))
        val either = condition(all = listOf(Keys), any = listOf(Idle, Running))
        // Pause is a Key and Idle is in the ANY basket, so both baskets are met.
        assertTrue(either.matches(InputElement(Pause, Idle)))
        // Stop is an Event but not a Key, so the Keys group in ALL fails.
        assertFalse(either.matches(InputElement(Stop, Idle)))
        // Buffering is neither Idle nor Running, so no element of ANY matches.
        assertFalse(either.matches(InputElement(Pause, Buffering)))
        // A condition made only of a state group reports STATE, just as the mixed baskets above
        // report EVENT.
        assertEquals(ICondition.ConditionType.STATE, Condition(PlayingStates).type)
    }

    @Test
    fun groupsMatchTheirTypeAndEqualGroups() {
        assertTrue(Keys.matches(Play))
        assertFalse(Keys.matches(Stop))
        // A group matches another group built with the same class, even an anonymous one.
        assertTrue(Keys.matches(object : EventGroup<Key>(Key::class) {}))
        assertTrue(Idle.matches(Idle))
        assertFalse(Idle.matches(Running))
        // A state matches a group of a class it extends. Idle extends State but not Playing, so it
        // does not.
        assertTrue(Running.matches(PlayingStates))
        assertFalse(Idle.matches(PlayingStates))
    }

    @Test
    fun dataMatchesByEqualityAndType() {
        assertTrue(Volume(3).matches(Volume(3)))
        assertFalse(Volume(3).matches(Volume(4)))
        // Data matches its Type. A Type matched against null gives false, and matched against a
        // non-Data element it throws.
        assertTrue(Volume(3).matches(Volumes))
        assertFalse(Volumes.matches(null))
        assertThrows(IllegalArgumentException::class.java) { Volumes.matches(Play) }
    }

    @Test
    fun externalsAskTheirCondition() {
        var open = false
        // The lambda is read on each match, so changing open changes the result without building a
        // new External.
        val external = External { open }
        assertFalse(external.matches(null))
        open = true
        assertTrue(external.matches(Play))
        val guarded = Condition(external)
        assertEquals(ICondition.ConditionType.EXTERNAL, guarded.type)
        val inBasket = condition(all = listOf(Play, external))
        // An external in NONE blocks the input while its lambda returns true.
        val blocked = condition(all = listOf(Play), none = listOf(external))
        assertTrue(guarded.matches(InputElement(Play, Idle)))
        assertTrue(inBasket.matches(InputElement(Play, Idle)))
        assertFalse(blocked.matches(InputElement(Play, Idle)))
        open = false
        assertFalse(guarded.matches(InputElement(Play, Idle)))
        assertFalse(inBasket.matches(InputElement(Play, Idle)))
        // With open false, the guarded and the ALL conditions fail, while the NONE condition now
        // passes.
        assertTrue(blocked.matches(InputElement(Play, Idle)))
    }

    @Test
    fun conditionsMatchOnlyInputElements() {
        val condition = Condition(Play)
        assertFalse(condition.matches(null))
        assertThrows(IllegalArgumentException::class.java) { condition.matches(Play) }
        // A Condition with no elements has no type to report and throws.
        assertThrows(NoSuchElementException::class.java) { Condition().type }
        // Matching also works the other way round: the input matches the condition.
        assertTrue(InputElement(Play, Idle).matches(condition))
    }
}
