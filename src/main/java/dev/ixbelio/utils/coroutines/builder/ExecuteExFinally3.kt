/*
 * Runs the suspend finally block, using the scope as its receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun executeExFinally3(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit,
) = scope.onFinally()
