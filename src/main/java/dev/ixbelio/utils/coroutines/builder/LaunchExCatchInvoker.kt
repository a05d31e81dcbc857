package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the outer onCatch callback in the launched scope with the caught throwable.
 */
internal class LaunchExCatchInvoker(
    private val throwable: Throwable,
    private val scope: CoroutineScope,
    private val outer: LaunchExExecuteInternal,
) {
    suspend operator fun invoke(launchScope: CoroutineScope) {
        // with(outer) brings outer's members into scope, so onCatch runs with launchScope as its
        // receiver.
        with(outer) {
            launchScope.onCatch(throwable)
        }
    }
}
