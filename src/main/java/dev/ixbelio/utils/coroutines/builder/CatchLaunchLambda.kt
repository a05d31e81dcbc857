/*
 * Pairs a caught throwable with its catch handler; invoking it runs onCatch on the given launch
 * scope with that throwable.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

private class CatchLaunchLambda(
    private val throwable: Throwable,
    private val scope: CoroutineScope,
    private val onCatch: suspend CoroutineScope.(Throwable) -> Unit,
) {

    suspend operator fun invoke(launchScope: CoroutineScope) {
        onCatch(launchScope, throwable)
    }
}
