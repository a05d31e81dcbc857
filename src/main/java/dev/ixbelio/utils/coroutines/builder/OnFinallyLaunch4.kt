/*
 * Captures a scope together with the settings of a retrying run. When execute is called from
 * inside a coroutine, it invokes the onFinally handler.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * The result field is a Ref.ObjectRef, a mutable box. A value written through it is seen by every
 * holder of the same box.
 */
internal class OnFinallyLaunch4<T>(
    val scope: CoroutineScope,
    val mutex: Mutex,
    val coroutineContext: CoroutineContext,
    val maxExecutions: Int,
    val printStackTrace: Boolean,
    val logStackTrace: Boolean,
    val onCatch: suspend CoroutineScope.(throwable: Throwable) -> Unit,
    val onFinally: suspend CoroutineScope.() -> Unit,
    val retryDelay: IDurationEx,
    val result: Ref.ObjectRef<T>,
    val block: suspend CoroutineScope.(interval: IDurationEx) -> T,
    val interval: IDurationEx
) {

    // Runs onFinally on the captured scope, not on the launching one.
    suspend fun CoroutineScope.execute() {
        onFinally(scope)
    }
}
