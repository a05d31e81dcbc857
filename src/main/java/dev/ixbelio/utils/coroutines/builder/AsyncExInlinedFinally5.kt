/*
 * Calls a suspending block, using the supplied scope as the block's receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the block's Unit result, and any exception the block throws reaches the caller.
 */
private suspend fun onFinallyBlock5(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) = scope.onFinally()
