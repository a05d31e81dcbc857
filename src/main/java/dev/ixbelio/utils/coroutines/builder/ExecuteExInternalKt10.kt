/*
 * Holds a full set of execution settings (scope, mutex, context, limits, stack-trace flags,
 * handlers, delays, result holder and block). When invoked, it runs the onFinally handler with the
 * captured scope as its receiver.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal class ExecuteExInternalKt10(
    private val scope: CoroutineScope,
    private val mutex: Mutex,
    private val coroutineContext: CoroutineContext,
    private val maxExecutions: Int,
    private val printStackTrace: Boolean,
    private val logStackTrace: Boolean,
    private val onCatch: suspend CoroutineScope.(th: Throwable) -> Unit,
    private val onFinally: suspend CoroutineScope.() -> Unit,
    private val retryDelay: IDurationEx?,
    private val result: Ref.ObjectRef<Result<Deferred<Any?>>?>,
    private val block: suspend CoroutineScope.(Any?) -> Any?,
    private val interval: IDurationEx?
) {
    /**
     * Suspends until onFinally returns, and any exception the handler throws propagates to the
     * caller.
     */
    suspend operator fun invoke() {
        onFinally.invoke(scope)
    }
}
