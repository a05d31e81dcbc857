/*
 * Calls the suspending onCatch handler with the given scope and throwable and returns its Unit
 * result.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun onCatchLambda2(
    scope: CoroutineScope,
    throwable: Throwable,
    onCatch: suspend (CoroutineScope, Throwable) -> Unit,
) = onCatch(scope, throwable)
