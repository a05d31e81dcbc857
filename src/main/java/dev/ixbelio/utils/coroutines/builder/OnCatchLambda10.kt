/*
 * Passes the scope and throwable straight to the suspending onCatch handler and waits for it to
 * finish.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun onCatchLambda10(
    scope: CoroutineScope,
    throwable: Throwable,
    onCatch: suspend (CoroutineScope, Throwable) -> Unit,
) = onCatch(scope, throwable)
