/*
 * Pairs a scope with onFinally, and invoke runs the handler on the stored scope, passing on its
 * exceptions.
 */
package dev.ixbelio.utils.coroutines.builder

import kotlinx.coroutines.CoroutineScope

internal class ExecuteExInternalKt11Lambda4(
    private val scope: CoroutineScope,
    private val onFinally: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke() {
        onFinally.invoke(scope)
    }
}
