/*
 * Runs the suspending catch handler with the scope as receiver and the caught throwable.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend inline fun executeExInternalCatch6(
    scope: CoroutineScope,
    throwable: Throwable,
    crossinline onCatch: suspend CoroutineScope.(Throwable) -> Unit
) = onCatch(scope,throwable)
