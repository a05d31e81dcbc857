package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Helper function to run onFinally block.
 */
internal suspend fun runOnFinally5(scope: CoroutineScope, onFinally: suspend CoroutineScope.() -> Unit) {
    // Runs in the caller's coroutine, suspending until the block returns.
    scope.onFinally()
}
