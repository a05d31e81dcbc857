package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * launch-like coroutine builder with the features of [executeExInternal]: a start [delay], up to
 * [maxExecutions] attempts with [retryDelay], repeats every [interval] until cancelled, a
 * [timeout] over all runs, [mutex], and the [onCatch] / [onFinally] callbacks.
 */
fun CoroutineScope.launchEx(
    context: CoroutineContext = coroutineContext,
    delay: IDurationEx? = null,
    maxExecutions: Int = 1,
    retryDelay: IDurationEx? = null,
    interval: IDurationEx? = null,
    timeout: IDurationEx? = null,
    mutex: Mutex? = null,
    printStackTrace: Boolean = UtilsSettings.PRINT_EXCEPTIONS,
    logStackTrace: Boolean = UtilsSettings.LOG_EXCEPTIONS,
    name: String? = null,
    isSuperVisionEnabled: Boolean = false,
    onCatch: suspend CoroutineScope.(Throwable) -> Unit = {},
    onFinally: suspend CoroutineScope.() -> Unit = {},
    block: suspend CoroutineScope.(isRetry: Boolean) -> Unit
): Job = launch(buildContext(context, name, isSuperVisionEnabled)) {
    delay?.let { dev.ixbelio.utils.time.delay(it) }
    executeExInternal(
        timeout = timeout,
        mutex = mutex,
        coroutineContext = coroutineContext,
        maxExecutions = maxExecutions,
        printStackTrace = printStackTrace,
        logStackTrace = logStackTrace,
        onCatch = onCatch,
        onFinally = onFinally,
        retryDelay = retryDelay,
        interval = interval,
        block = block
    )
}

/**
 * [launchEx] in the calling coroutine, as its child.
 */
suspend fun launchEx(block: suspend CoroutineScope.(isRetry: Boolean) -> Unit): Job =
    CoroutineScope(coroutineContext).launchEx(block = block)

/**
 * The context of a builder: [context] with the coroutine [name], and with supervision a job of
 * its own, so that a failure does not cancel the caller.
 */
fun buildContext(
    context: CoroutineContext,
    name: String?,
    isSuperVisionEnabled: Boolean
): CoroutineContext = context +
    (name?.let { CoroutineName(it) } ?: EmptyCoroutineContext) +
    (if (isSuperVisionEnabled) SupervisorJob() else EmptyCoroutineContext)
