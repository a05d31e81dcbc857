package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * The scope given here is what outer.onFinally receives, whatever scope execute is called on.
 */
internal class OnFinallyLaunch1<T>(
    val scope: CoroutineScope,
    val outer: ExecuteExInternal<T>
) {

    // Runs onFinally on the captured scope, not on the launching one.
    suspend fun CoroutineScope.execute() {
        outer.onFinally(scope)
    }
}
