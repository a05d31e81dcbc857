package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the outer onFinally callback with the captured scope as receiver.
 */
internal class LaunchExFinallyAfterCatchInvoker(
    private val scope: CoroutineScope,
    private val outer: LaunchExExecuteInternal,
) {
    suspend operator fun invoke(launchScope: CoroutineScope) {
        // Uses the scope given at construction. Anything onFinally throws reaches the caller
        // uncaught.
        outer.onFinally(scope)
    }
}
