package dev.ixbelio.utils.misc

/**
 * Groups every element by a key built from the element and its predecessor.
 * The first element has no predecessor and is dropped, as are elements whose key is null.
 */
inline fun <T, K> List<T>.groupByPrev(keySelector: (prev: T, current: T) -> K): Map<K, List<T>> {
    return foldIndexed(
        emptyMap<K?, MutableList<T>>().toMutableMap()
    ) { index, acc, item ->
        val prev = if (index > 0) getOrNull(index - 1) else null
        // Null for the first element; selector gets the predecessor first, current second.
        val key: K? = prev?.let {
            keySelector(prev, item)
        }
        acc.getOrPut(key) { mutableListOf() }.add(item)
        acc
    }.filterKeys { it != null }
        .mapKeys {
            // Cannot fail: null keys were filtered out just above.
            it.key!!
        }
}

inline fun <T, K> Iterable<T>.groupByIndexed(keySelector: (index: Int, item: T) -> K): Map<K, List<T>> {
    // Keeps keys in first-seen order.
    val result = LinkedHashMap<K, MutableList<T>>()
    forEachIndexed { index, element ->
        val key = keySelector(index, element)
        val list = result.getOrPut(key) { ArrayList<T>() }
        list.add(element)
    }
    return result
}
