package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

/**
 * Holds one throwable, so every invoke hands onCatch that same instance.
 */
internal class ExecuteExInternalKt1Lambda2(
    private val throwable: Throwable,
    private val scope: CoroutineScope,
    private val onCatch: suspend CoroutineScope.(th: Throwable) -> Unit
) {
    // onCatch runs with the scope of the launched coroutine, not the outer scope
    suspend operator fun invoke(launchScope: CoroutineScope) {
        // The throwable is passed on as it is, with no wrapping.
        onCatch.invoke(launchScope, throwable)
    }
}
