/*
 * Holds a millisecond length, converting counts in other TimeUnits through the secondary
 * constructor, and stamps each instance with an id from one counter shared by all instances.
 */
package dev.ixbelio.utils.time.duration

import dev.ixbelio.utils.misc.castSafe
import dev.ixbelio.utils.time.TimeParseHelper
import dev.ixbelio.utils.time.base.TimeUnit
import dev.ixbelio.utils.time.base.toMillis
import java.util.concurrent.atomic.AtomicLong

class DurationEx private constructor(
    override val millis: Long = 0,
) : IDurationEx {

    companion object : TimeParseHelper() {

        /**
         * Starts at -1 so the first id handed out is 0.
         */
        private var lastId = AtomicLong(-1)

        private fun newId(): Long {
            return lastId.incrementAndGet()
        }
    }

    override val id: Long = newId()

    constructor(value: Number, timeUnit: TimeUnit = TimeUnit.MS) : this(
        millis = value.toLong().toMillis(timeUnit)
    )

    override fun toString(): String = formatDuration()

    /**
     * Only millis are compared and id is ignored, so durations built in different units can be
     * equal.
     */
    override fun equals(other: Any?): Boolean = other?.castSafe<IDurationEx>()?.millis == this.millis

    override fun hashCode(): Int = millis.hashCode() + javaClass.hashCode()
}
