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
