/*
 * Orders duration holders by their millis alone, serving both as a Comparable and as a Comparator.
 */
package dev.ixbelio.utils.time.duration

interface IDurationHolderComparator : Comparable<IDurationHolder>, Comparator<IDurationHolder>, IDurationHolder {

    override fun compare(first: IDurationHolder, second: IDurationHolder): Int {
        return when {
            first.millis < second.millis -> -1
            first.millis == second.millis -> 0
            else -> 1
        }
    }

    override fun compareTo(other: IDurationHolder): Int = compare(this@IDurationHolderComparator, other)

    /**
     * The number is truncated by toLong first, so comparing a 5 ms duration against 5.9 gives 0.
     */
    fun compareTo(other: Number): Int {
        return when {
            this@IDurationHolderComparator.millis < other.toLong() -> -1
            this@IDurationHolderComparator.millis == other.toLong() -> 0
            else -> 1
        }
    }
}
