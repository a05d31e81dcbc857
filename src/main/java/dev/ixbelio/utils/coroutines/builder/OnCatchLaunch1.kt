package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * The throwable is fixed at construction, so every execute reports that same exception.
 */
internal class OnCatchLaunch1<T>(
    val throwable: Throwable,
    val scope: CoroutineScope,
    val outer: ExecuteExInternal<T>
) {

    // Runs onCatch on the launching scope with the caught throwable.
    suspend fun CoroutineScope.execute() {
        outer.onCatch(this, throwable)
    }
}
