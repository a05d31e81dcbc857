package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the outer onFinally callback with the captured scope as receiver.
 */
internal class LaunchExFinallyAfterBlockInvoker(
    private val scope: CoroutineScope,
    private val outer: LaunchExExecuteInternal,
) {
    suspend operator fun invoke(launchScope: CoroutineScope) {
        // Passes the constructor scope rather than launchScope. Exceptions from onFinally are not
        // caught here.
        outer.onFinally(scope)
    }
}
