/*
 * Runs the finally block as a suspend lambda on the scope.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private suspend fun executeExFinally1(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit,
) = scope.onFinally()
