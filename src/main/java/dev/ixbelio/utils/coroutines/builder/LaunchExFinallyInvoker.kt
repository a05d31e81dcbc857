package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the outer onFinally callback with the captured scope as receiver.
 */
internal class LaunchExFinallyInvoker(
    private val scope: CoroutineScope,
    private val outer: LaunchExExecuteInternal,
) {
    suspend operator fun invoke(launchScope: CoroutineScope) {
        // The receiver is the scope captured at construction, not the launchScope argument.
        outer.onFinally(scope)
    }
}
