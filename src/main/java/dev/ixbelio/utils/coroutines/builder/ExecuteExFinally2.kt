/*
 * Invokes the finally lambda with the given scope as its receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun executeExFinally2(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit,
) = scope.onFinally()
