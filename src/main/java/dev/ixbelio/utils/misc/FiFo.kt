/*
 * Counts as full once the inherited values hold exactly capacity items, default 10.
 */
package dev.ixbelio.utils.misc

open class FiFo<T>(
    private val capacity: Int = 10,
    initial: List<T> = emptyList(),
) : AbsFiFo<T>(
    initial = initial
) {

    override fun isFull(): Boolean {
        return values.size == capacity
    }
}
