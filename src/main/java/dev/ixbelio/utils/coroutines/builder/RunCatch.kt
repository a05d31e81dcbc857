package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Executes the [onCatch] callback suspension function in the current coroutine scope.
 *
 * @param e The throwable that was caught.
 * @param onCatch The suspension function to be executed with the throwable as a parameter.
 */
internal suspend fun CoroutineScope.runCatch(
    e: Throwable,
    onCatch: suspend CoroutineScope.(Throwable) -> Unit
) {
    // The extension receiver is passed on implicitly as the block's scope; exceptions from onCatch
    // propagate.
    onCatch(e)
}
