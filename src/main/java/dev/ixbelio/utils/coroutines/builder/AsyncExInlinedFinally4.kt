/*
 * Invokes a suspending block with the given scope as its receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Being private at top level, it is callable only from within this file.
 */
private suspend fun onFinallyBlock4(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) = scope.onFinally()
