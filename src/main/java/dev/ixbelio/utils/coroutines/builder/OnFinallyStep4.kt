/*
 * Runs the suspending onFinally block with the given scope as its receiver, letting any exception
 * propagate to the caller.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend fun runOnFinally4(scope: CoroutineScope, onFinally: suspend CoroutineScope.() -> Unit) {
    scope.onFinally()
}
