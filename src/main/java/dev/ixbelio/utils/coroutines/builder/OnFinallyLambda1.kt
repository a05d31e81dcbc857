/*
 * Runs the suspending onFinally handler with the given scope and adds nothing else.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun onFinallyLambda1(
    scope: CoroutineScope,
    onFinally: suspend (CoroutineScope) -> Unit,
) = onFinally(scope)
