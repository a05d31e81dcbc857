/*
 * Suspends while the onFinally handler runs with the supplied scope, then returns Unit.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun onFinallyLambda12(
    scope: CoroutineScope,
    onFinally: suspend (CoroutineScope) -> Unit,
) = onFinally(scope)
