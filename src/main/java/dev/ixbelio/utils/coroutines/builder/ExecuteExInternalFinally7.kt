/*
 * Runs the finally block on the scope; since it lacks crossinline, the block may use non-local
 * returns.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend inline fun executeExInternalFinally7(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) = onFinally(scope)
