/*
 * Holds a caught throwable and an onCatch handler, and exposes them as a suspending function
 * object that takes the launched scope. Calling it runs the handler once with that throwable.
 */
package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.time.duration.IDurationEx
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

/**
 * Runs the onCatch callback in the launched scope with the caught throwable.
 */
internal class LaunchExCatchStage(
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
    private val result: Ref.ObjectRef<Any?>,
    private val block: suspend CoroutineScope.(Any?) -> Any?,
    private val interval: IDurationEx,
) {
    /**
     * The call suspends for as long as onCatch does, and nothing here catches what the handler
     * throws.
     */
    suspend operator fun invoke(launchScope: CoroutineScope) {
        // The receiver is the launchScope argument, not the scope captured at construction.
        launchScope.onCatch(throwable)
    }
}
