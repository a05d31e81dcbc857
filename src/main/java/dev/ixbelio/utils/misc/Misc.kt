package dev.ixbelio.utils.misc

import kotlin.reflect.KClass

fun <R> R?.ifNull(block: () -> R): R {
    return this ?: block()
}

/**
 * Java simple name, without the package.
 */
val <T:Any>KClass<T>.name: String
    get() = this@name.java.simpleName

fun <K, V> Iterable<Pair<K, V>>.toMap(merger: (V, V) -> V): Map<K, V> {
    return groupBy { it.first }
        .map {
            it.key to it.value.merge(merger)
        }
        .toMap()
}

/**
 * Throws NoSuchElementException on an empty iterable; folds left starting from the first value.
 */
fun <K, V> Iterable<Pair<K, V>>.merge(merger: (V, V) -> V): V {
    return drop(1)
        .fold(first().second) { acc, pair ->
            merger(acc, pair.second)
        }
}

/**
 * Drops the value, e.g. a launched Job, so that an expression body returns Unit.
 */
fun Any?.asUnit() = Unit

inline fun <reified T> Any?.cast(): T = this as T

/**
 * Null when the value is not a [T].
 */
inline fun <reified T> Any?.castSafe(): T? = this as? T

/**
 * Quotient and remainder of this divided by [divisor].
 */
fun Long.divMod(divisor: Long): Pair<Long, Long> = (this / divisor) to (this % divisor)
