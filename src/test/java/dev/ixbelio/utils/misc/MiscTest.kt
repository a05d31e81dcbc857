/*
 * Tests small helpers of the misc package: a bounded FiFo, grouping by predecessor or by index,
 * merging pairs, null fallbacks, InvokableEnum ordinals, preset lambdas, tabbed joining, and how
 * NumberEx compares and checks equality.
 */
package dev.ixbelio.utils.misc

import dev.ixbelio.utils.statemachine.joinToStringTabbed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MiscTest {

    private enum class Level : InvokableEnum { LOW, HIGH }

    private object NotAnEnum : InvokableEnum

    private data class Pair2(val first: Int, val second: String?)

    @Test
    fun fiFoDropsTheOldestWhenFull() {
        /**
         * With capacity 3 and starting values 1 and 2, adding 3 fills the FiFo and adding 4 pushes
         * out 1, which leaves 2, 3, 4.
         */
        val fifo = FiFo(capacity = 3, initial = listOf(1, 2))
        assertFalse(fifo.isFull())
        fifo.add(3)
        fifo.add(4)
        assertTrue(fifo.isFull())
        assertEquals(listOf(2, 3, 4), fifo.values)
    }

    @Test
    fun groupingByPredecessorAndIndex() {
        // The key is current minus predecessor; the first element has none and is dropped.
        assertEquals(mapOf(1 to listOf(2, 5), 2 to listOf(4)), listOf(1, 2, 4, 5).groupByPrev { prev, cur -> cur - prev })
        assertEquals(mapOf(true to listOf("a", "c"), false to listOf("b")), listOf("a", "b", "c").groupByIndexed { i, _ -> i % 2 == 0 })
    }

    @Test
    fun mapsMergeValuesOfEqualKeys() {
        // The lambda combines the values of a repeated key, so "a" gets 1 + 3 = 4.
        assertEquals(mapOf("a" to 4, "b" to 2), listOf("a" to 1, "b" to 2, "a" to 3).toMap { x, y -> x + y })
        assertEquals("xyz", listOf(1 to "x", 2 to "y", 3 to "z").merge { a, b -> a + b })
    }

    @Test(expected = NoSuchElementException::class)
    fun mergingNothingFails() {
        // An empty list has nothing to merge, so merge throws.
        emptyList<Pair<Int, Int>>().merge { a, b -> a + b }
    }

    @Test
    fun smallHelpers() {
        assertEquals("fallback", (null as String?).ifNull { "fallback" })
        assertEquals("kept", "kept".ifNull { "fallback" })
        assertEquals("String", String::class.name)
        // Invoking an enum entry gives its ordinal, and a non-enum implementer gives -1.
        assertEquals(listOf(0, 1, -1), listOf(Level.LOW(), Level.HIGH(), NotAnEnum()))
        assertEquals("x", MapPrevLambda(3, "x"))
        assertEquals("null", JoinToStringIndexedLambda(0, null))
        assertEquals("first=1", ToStringGenericLambda(Pair2(1, null))(Pair2::first as kotlin.reflect.KProperty1<Any, Any?>))
        // With the default indent each item starts a new line after two tabs. An indent of 0 joins
        // the items with neither.
        assertEquals("\n\t\ta\n\t\tb", listOf("a", "b").joinToStringTabbed())
        assertEquals("ab", listOf("a", "b").joinToStringTabbed(0))
    }

    @Test
    fun numberExComparesByValueAndEqualsByBoxedType() {
        assertTrue(NumberEx(2) > NumberEx(1.0))
        assertEquals(NumberEx(1), NumberEx(NumberEx(1)))
        // Int 1 and Long 1 are not equal, while 1 wrapped twice equals 1 wrapped once.
        assertNotEquals(NumberEx(1), NumberEx(1L))
        assertEquals(65, NumberEx('A').toInt())
    }
}
