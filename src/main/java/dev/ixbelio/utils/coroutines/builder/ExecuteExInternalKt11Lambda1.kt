/*
 * Pairs a scope with onFinally, and invoke runs that handler with the stored scope as its
 * receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal class ExecuteExInternalKt11Lambda1(
    private val scope: CoroutineScope,
    private val onFinally: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke() {
        onFinally.invoke(scope)
    }
}
