/*
 * Renders a duration as space-separated unit counts, largest unit first.
 */
package dev.ixbelio.utils.time.duration

import dev.ixbelio.utils.misc.divMod
import dev.ixbelio.utils.time.base.TimeUnit

interface IDurationEx : IDurationHolderComparator {

    val id: Long

    fun formatDuration(
        entities: Array<TimeUnit> = TimeUnit.values(),
        maxEntities: Int = TimeUnit.values().size,
        sameLength: Boolean = false
    ): String {
        // Only nonzero units count toward maxEntities; with a cap of 2 and three nonzero units,
        // only the two largest appear, though later units still consume millis.
        var entityCnt = 0
        var millisTmp = millis
        // Largest units first; each unit consumes its share and passes the remainder on.
        return entities.sortedByDescending { it.factorMillis }.mapNotNull { timeUnit ->
            val factor = timeUnit.factorMillis
            val mod = millisTmp.divMod(factor)
            val value = mod.first.toLong()
            millisTmp = mod.second.toLong()
            // Zero-valued units are skipped, so an all-zero duration formats to an empty string.
            if (value > 0 && entityCnt < maxEntities) {
                entityCnt += 1
                "${"%${if (sameLength) 3 else ""}d".format(value)}${timeUnit.shortChar}"
            } else {
                null
            }
        }.joinToString(" ")
    }
}
