/*
 * Passes a caught throwable to the supplied catch handler.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend fun executeExInternalTimeout3Catch2(
    scope: CoroutineScope,
    throwable: Throwable,
    onCatch: suspend CoroutineScope.(Throwable) -> Unit
) {
    // The scope is the handler's receiver, and any exception it throws propagates uncaught.
    onCatch(scope, throwable)
}
