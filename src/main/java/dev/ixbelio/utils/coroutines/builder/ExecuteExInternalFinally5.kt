/*
 * Invokes the finally block inline, passing the scope as the block's receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend inline fun executeExInternalFinally5(
    scope: CoroutineScope,
    crossinline onFinally: suspend CoroutineScope.() -> Unit
) = onFinally(scope)
