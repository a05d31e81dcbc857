package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Executes the [onFinally] suspend function within the provided [scope].
 *
 * @param scope The [CoroutineScope] in which the final operation will be performed.
 * @param onFinally A suspending function to be executed in the provided scope.
 */
internal suspend fun runFinally(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) {
    // The given scope becomes the block's receiver; anything the block throws reaches the caller.
    onFinally(scope)
}
