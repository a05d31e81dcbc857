/*
 * Runs the catch handler with the scope as its receiver, passing the throwable along.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun executeExCatch(
    scope: CoroutineScope,
    e: Throwable,
    onCatch: suspend CoroutineScope.(throwable: Throwable) -> Unit,
) = scope.onCatch(e)
