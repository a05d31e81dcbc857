package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Runs a finally block with a custom scope.
 *
 * @param scope The coroutine scope in which the finally block will be executed.
 * @param onFinally The suspending function to run within the scope.
 */
internal suspend fun runFinallyWithState(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) {
    // The block runs inside this suspend call, so it may suspend the caller before returning.
    onFinally(scope)
}
