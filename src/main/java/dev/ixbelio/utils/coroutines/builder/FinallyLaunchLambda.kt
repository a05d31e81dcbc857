/*
 * Wraps a finally handler; invoking it runs onFinally on the scope stored at construction,
 * whatever launch scope is passed.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private class FinallyLaunchLambda(
    private val scope: CoroutineScope,
    private val onFinally: suspend CoroutineScope.() -> Unit,
) {
    suspend operator fun invoke(launchScope: CoroutineScope) {
        onFinally(scope)
    }
}
