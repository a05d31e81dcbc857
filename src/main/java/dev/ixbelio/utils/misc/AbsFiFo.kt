package dev.ixbelio.utils.misc

/**
 * First in, first out: once full, adding a value drops the oldest one.
 */
abstract class AbsFiFo<T>(initial: List<T> = emptyList()) {

    /** Oldest first. */
    val values: MutableList<T> = initial.toMutableList()

    abstract fun isFull(): Boolean

    fun add(value: T) {
        if (isFull()) values.removeAt(0)
        values.add(value)
    }
}
