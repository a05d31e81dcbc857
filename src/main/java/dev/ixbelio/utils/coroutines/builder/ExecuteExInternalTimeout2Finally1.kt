/*
 * Runs the supplied finally handler, suspending until it completes.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal suspend fun executeExInternalTimeout2Finally1(
    scope: CoroutineScope,
    onFinally: suspend CoroutineScope.() -> Unit
) {
    // Any exception the handler throws propagates to the caller.
    onFinally(scope)
}
