/*
 * Holds an onFinally callback and the scope captured at construction, and exposes them as a
 * suspending function object that takes a launched scope.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.time.duration.IDurationEx
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

/**
 * Runs the onFinally callback with the captured scope as receiver.
 */
internal class LaunchExFinallyStage(
    private val scope: CoroutineScope,
    private val mutex: Mutex,
    private val coroutineContext: CoroutineContext,
    private val maxExecutions: Int,
    private val printStackTrace: Boolean,
    private val logStackTrace: Boolean,
    private val onCatch: suspend CoroutineScope.(Throwable) -> Unit,
    private val onFinally: suspend CoroutineScope.() -> Unit,
    private val retryDelay: IDurationEx,
    private val result: Ref.ObjectRef<Any?>,
    private val block: suspend CoroutineScope.(Any?) -> Any?,
    private val interval: IDurationEx,
) {
    /**
     * The launchScope argument is ignored, so the callback always runs against the captured scope.
     */
    suspend operator fun invoke(launchScope: CoroutineScope) {
        // Any exception thrown by onFinally leaves invoke as it is, since no handler is set up
        // here.
        scope.onFinally()
    }
}
