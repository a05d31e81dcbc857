/*
 * Runs the suspending finally handler with the given scope as its receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend inline fun executeExInternalFinally3(
    scope: CoroutineScope,
    crossinline onFinally: suspend CoroutineScope.() -> Unit
) = onFinally(scope)
