/*
 * Hands the scope to the suspending onFinally handler and waits until it completes.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun onFinallyLambda11(
    scope: CoroutineScope,
    onFinally: suspend (CoroutineScope) -> Unit,
) = onFinally(scope)
