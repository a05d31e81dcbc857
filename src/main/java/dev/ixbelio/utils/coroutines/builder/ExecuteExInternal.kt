package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * Executes the specified [block] with error handling and optional retry and interval logic.
 * This internal function serves as the core implementation for executing code with
 * retries, delays, and synchronization.
 *
 * @param mutex An optional mutex for synchronization. If `null`, a new mutex will be created.
 * @param context The coroutine context used for executing the block.
 * @param maxExecutions The maximum number of attempts for executing the block in case of failure.
 * @param printStackTrace Determines whether the stack trace should be printed to the console on errors.
 * @param logStackTrace Determines whether the stack trace should be logged to a file on errors.
 * @param onCatch A callback invoked when an exception other than a cancellation occurs during execution.
 * @param onFinally A callback executed after a successful attempt or after the last attempt.
 * @param retryDelay The delay before each retry attempt, or `null` for no delay.
 * @param result A reference to store the result of the block execution.
 * @param block The main block of code to execute.
 * @param interval The interval between subsequent executions, or `null` for a single execution.
 */
@Suppress("LongParameterList")
private suspend fun <T : Any> CoroutineScope.executeExInternal(
    mutex: Mutex?,
    context: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: (suspend CoroutineScope.(Throwable) -> Unit)? = null,
    onFinally: (suspend CoroutineScope.() -> Unit)? = null,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<T?>,
    block: suspend CoroutineScope.(isRetry: Boolean) -> T,
    interval: IDurationEx?
) {
    do {
        val startTime = System.currentTimeMillis()
        // Without a caller mutex, each pass locks a new Mutex of its own, so only a shared mutex
        // serializes separate calls.
        val curMutex = mutex ?: Mutex()
        curMutex.withLock {
            val scope = CoroutineScope(context)
            var succeed = false
            // A maxExecutions of zero or less never runs the block, and onFinally never fires.
            repeat(maxExecutions) { tryNo ->
                val isRetry = tryNo > 0
                when {
                    isRetry -> retryDelay?.let { delay(it) }
                }
                runCatching {
                    // The result is only overwritten on success, so a failed pass keeps the
                    // earlier value.
                    result.element = scope.block(isRetry)
                    succeed = true
                }.onFailure { throwable ->
                    when {
                        // A cancelled coroutine ends the attempts. A CancellationException of the
                        // block alone is swallowed without onCatch or logging, and the next
                        // attempt still starts.
                        throwable is CancellationException -> currentCoroutineContext().ensureActive()
                        else -> {
                            // Launched rather than awaited, so onCatch runs alongside the next
                            // retry instead of delaying it.
                            scope.launch {
                                onCatch?.invoke(scope, throwable)
                            }
                            when {
                                printStackTrace -> {
                                    System.err.println("${throwable::class.java.simpleName}: ${throwable.message}")
                                    throwable.printStackTrace()
                                }
                            }
                            when {
                                logStackTrace -> {
                                    DefaultCoroutineScope().logToFile(throwable)
                                }
                            }
                        }
                    }
                }
                when {
                    // onFinally fires once per pass, after the success or after the final failed
                    // attempt.
                    succeed || tryNo == maxExecutions - 1 -> {
                        // last try or success
                        scope.launch {
                            onFinally?.invoke(scope)
                        }
                    }
                }
                when {
                    // This leaves only the locked block, not the outer loop, so with an interval
                    // set the next pass still runs.
                    succeed -> return@withLock
                }
            }
        }
        val runtime = System.currentTimeMillis() - startTime
        when {
            context.isActive -> {
                when {
                    interval != null -> {
                        // Subtracting the runtime keeps passes about one interval apart from start
                        // to start, e.g. interval 10s and a 3s pass give a 7s wait.
                        val intervalDelay = interval - runtime
                        when {
                            intervalDelay.notZero -> {
                                delay(intervalDelay)
                            }
                        }
                    }
                }
            }
        }
    } while (interval != null && context.isActive)
}


internal suspend fun CoroutineScope.executeExInternal(
    interval: IDurationEx?,
    timeout: IDurationEx,
    mutex: Mutex?,
    context: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: (suspend CoroutineScope.(throwable: Throwable) -> Unit)?,
    onFinally: (suspend (scope: CoroutineScope) -> Unit)?,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<Any?>,
    block: suspend (scope: CoroutineScope, retry: Boolean) -> Any?,
) {
    do {
        val startMillis = System.currentTimeMillis()
        // Without a shared mutex a fresh lock is made on each pass, so runs are only serialized
        // when the caller passes one in.
        val actMutex = mutex ?: Mutex()
        actMutex.lock()

        try {
            val scope = CoroutineScope(context)
            // With maxExecutions of zero or less, block never runs and onFinally is never
            // launched.
            for (retryIndex in 0 until maxExecutions) {
                val isRetry = retryIndex > 0

                var success = false
                try {
                    // A failing retry delay is handled like a failing block.
                    retryDelay?.takeIf { isRetry }?.also {
                        delay(it)
                    }
                    result.element = block(scope, isRetry)
                    success = true
                } catch (e: Throwable) {
                    // A cancelled coroutine ends the attempts; a CancellationException of the
                    // block alone is not passed to onCatch or logged.
                    currentCoroutineContext().ensureActive()
                    if (e !is CancellationException) {
                        // onCatch is launched per failed attempt, so it does not hold up the next
                        // retry.
                        scope.launch {
                            onCatch?.invoke(this, e)
                        }
                        if (printStackTrace) {
                            System.err.println("${e::class.java.simpleName}: ${e.message}")
                            e.printStackTrace()
                        }
                        if (logStackTrace) {
                            DefaultCoroutineScope().logToFile(e)
                        }
                    }
                } finally {
                    // onFinally is launched once per run: after the first success, after the last
                    // attempt fails, or when the coroutine is cancelled.
                    if (success || retryIndex == maxExecutions - 1 || !currentCoroutineContext().isActive) {
                        scope.launch {
                            onFinally?.invoke(this)
                        }
                    }
                }
                if (success) {
                    break
                }
            }
        } finally {
            // Unlocks even when an attempt or cancellation throws.
            actMutex.unlock()
        }

        val endMillis = System.currentTimeMillis()
        val runtime = endMillis - startMillis
        // A null interval means a single run.
        if (interval == null) {
            return
        }

        if (!context.isActive) {
            return
        }

        (interval - runtime).takeIf { it.notZero }?.also {
            delay(it)
        }
    } while (context.isActive)
}
