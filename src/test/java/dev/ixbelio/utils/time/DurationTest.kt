/*
 * Tests DurationEx, a length counted in milliseconds. The tests cover unit extensions such as
 * seconds and minutes, arithmetic with plain numbers, comparison, formatting into unit parts, and
 * the oldest, latest and sort helpers for lists of IDurationEx.
 */
package dev.ixbelio.utils.time

import dev.ixbelio.utils.time.base.TimeUnit
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.base.times
import dev.ixbelio.utils.time.duration.DurationEx
import dev.ixbelio.utils.time.duration.IDurationEx
import dev.ixbelio.utils.time.duration.latest
import dev.ixbelio.utils.time.duration.milliseconds
import dev.ixbelio.utils.time.duration.minutes
import dev.ixbelio.utils.time.duration.oldest
import dev.ixbelio.utils.time.duration.seconds
import dev.ixbelio.utils.time.duration.sort
import dev.ixbelio.utils.time.duration.sortDesc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DurationTest {

    @Test
    fun durationsCountAndCompareInMillis() {
        assertEquals(1.seconds, 1_000.milliseconds)
        // The value is truncated before it is converted.
        assertEquals(60_000L, 1.5.minutes.millis)
        assertEquals(DurationEx(2, TimeUnit.H).millis, 120.minutes.millis)
        // Minus and times with a plain number act on the millisecond count: 1000 - 200 = 800 and
        // 1000 * 3 = 3000.
        assertEquals(800L, (1.seconds - 200).millis)
        assertEquals(3_000L, (1.seconds * 3).millis)
        assertTrue(1.seconds > 999.milliseconds)
        assertEquals(0, 1.seconds.compareTo(1_000.9))
        assertFalse(0.milliseconds.notZero)
    }

    @Test
    fun formatDurationCutsOffPastMaxEntities() {
        val duration = DurationEx(90_061_001)
        // 90 061 001 ms is 86 400 000 + 3 600 000 + 60 000 + 1 000 + 1, so there is one of each
        // unit from day down to millisecond.
        assertEquals("1d 1h 1m 1s 1ms", duration.toString())
        // What lies past the second unit is cut off, not rounded up.
        assertEquals("1d 1h", DurationEx(90_059_999).formatDuration(maxEntities = 2))
        // 3 900 000 ms is 1h 5m. sameLength pads each number to three characters, and the parts
        // are joined by one space.
        assertEquals("  1h   5m", DurationEx(3_900_000).formatDuration(sameLength = true))
        // Limited to minutes, 3 660 000 ms becomes 61m instead of 1h 1m.
        assertEquals("61m", DurationEx(3_660_000).formatDuration(entities = arrayOf(TimeUnit.M)))
        assertEquals("", 0.seconds.formatDuration())
    }

    @Test
    fun listsOfDurationsSortOldestFirst() {
        val list: List<IDurationEx> = listOf(2.seconds, 1.seconds, 3.seconds)
        assertEquals(1.seconds, list.oldest())
        assertEquals(3.seconds, list.latest())
        assertEquals(listOf(1.seconds, 2.seconds, 3.seconds), list.sort())
        assertEquals(listOf(3.seconds, 2.seconds, 1.seconds), list.sortDesc())
        // oldest gives null for an empty list instead of throwing.
        assertNull(emptyList<IDurationEx>().oldest())
    }
}
