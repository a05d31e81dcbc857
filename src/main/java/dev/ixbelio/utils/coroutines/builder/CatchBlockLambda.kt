/*
 * Holds a caught throwable with its catch handler and the settings of the block it came from, so
 * the handler can run later as a suspend call.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

private class CatchBlockLambda<T : Any>(
    private val throwable: Throwable,
    private val scope: CoroutineScope,
    private val mutex: Mutex,
    private val coroutineContext: CoroutineContext,
    private val maxExecutions: Int,
    private val printStackTrace: Boolean,
    private val logStackTrace: Boolean,
    private val onCatch: suspend CoroutineScope.(Throwable) -> Unit,
    private val onFinally: suspend CoroutineScope.() -> Unit,
    private val retryDelay: IDurationEx,
    private val result: Ref.ObjectRef<T?>,
    private val block: suspend CoroutineScope.() -> T,
    private val interval: IDurationEx
) {

    /**
     * Runs onCatch with the scope passed here as receiver, not the stored scope, and the stored
     * throwable as argument; anything the handler throws reaches the caller.
     */
    suspend operator fun invoke(launchScope: CoroutineScope) {
        onCatch(launchScope, throwable)
    }
}
