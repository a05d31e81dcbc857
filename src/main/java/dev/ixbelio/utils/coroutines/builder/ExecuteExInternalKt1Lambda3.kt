/*
 * Pairs a scope with onFinally, and invoke suspends while the handler runs with that scope as
 * receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal class ExecuteExInternalKt1Lambda3(
    private val scope: CoroutineScope,
    private val onFinally: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke() {
        onFinally.invoke(scope)
    }
}
