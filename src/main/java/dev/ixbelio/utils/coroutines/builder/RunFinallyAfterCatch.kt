package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Executes the finally block within the given coroutine scope.
 *
 * @param scope The coroutine scope in which the finally block will be executed.
 * @param onFinally The suspendable function to be executed.
 */
internal suspend fun runFinallyAfterCatch(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) {
    // Runs on the passed scope, not the caller's; a throw from onFinally is not caught here.
    onFinally(scope)
}
