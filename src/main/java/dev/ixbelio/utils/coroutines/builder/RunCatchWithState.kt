package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Executes the [onCatch] callback suspension function in the current coroutine scope.
 *
 * @param e The throwable that was caught.
 * @param onCatch The suspension function to be executed with the throwable as a parameter.
 */
internal suspend fun CoroutineScope.runCatchWithState(
    e: Throwable,
    onCatch: suspend CoroutineScope.(Throwable) -> Unit
) {
    // The caught throwable is handed on unchanged, with this scope serving as the block's
    // receiver.
    onCatch(e)
}
