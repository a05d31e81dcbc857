package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Executes the provided `onFinally` block within the given coroutine scope.
 *
 * @param scope The coroutine scope in which the `onFinally` block is executed.
 * @param onFinally A suspend block of code to be executed in the coroutine scope.
 */
internal suspend fun runFinallyLast(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) {
    // Invoked once per call with scope as receiver; its exceptions escape to the caller.
    onFinally(scope)
}
