/*
 * Runs onFinally with scope as its receiver, suspending until it returns; any exception it throws
 * passes to the caller.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend fun executeExInternalWithTimeoutLambda8(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) {
    onFinally.invoke(scope)
}
