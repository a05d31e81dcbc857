/*
 * Calls the suspending cleanup block inline, using the supplied scope as its receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend inline fun executeExInternalFinally4(
    scope: CoroutineScope,
    crossinline onFinally: suspend CoroutineScope.() -> Unit
) = onFinally(scope)
