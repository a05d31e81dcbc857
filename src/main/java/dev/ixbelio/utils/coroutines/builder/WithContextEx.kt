package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * withContext-like coroutine builder with extended features.
 *
 * Runs [block] with the provided (or inherited) context plus additional coroutine helpers
 * such as delayed start, repeated retries, timeout handling and custom exception callbacks.
 *
 * If [timeout] is provided, the execution runs inside [kotlinx.coroutines.withTimeout].
 *
 * The execution is guarded by [mutex] when provided, otherwise by a new [Mutex].
 *
 * Execution flow:
 * - Optional initial [delayed] delay.
 * - Up to [maxExecutions] attempts; the second+ attempts may be delayed by [retryDelay] and receive isRetry = true.
 * - On success or after the last attempt: launch [onFinally].
 * - On a non-cancellation exception: launch [onCatch], optionally print and log the stack trace.
 * - Returns the last result of [block], or [resultOnCatch] if no attempt succeeded.
 */
suspend fun <T> withContextEx(
    resultOnCatch: T,
    context: CoroutineContext? = null,
    delayed: IDurationEx? = null,
    maxExecutions: Int = 1,
    retryDelay: IDurationEx? = null,
    timeout: IDurationEx? = null,
    mutex: Mutex? = null,
    printStackTrace: Boolean = UtilsSettings.PRINT_EXCEPTIONS,
    logStackTrace: Boolean = UtilsSettings.LOG_EXCEPTIONS,
    name: String? = null,
    isSuperVisionEnabled: Boolean = false,
    onCatch: suspend CoroutineScope.(Throwable) -> Unit = {},
    onFinally: suspend CoroutineScope.() -> Unit = {},
    block: suspend CoroutineScope.(isRetry: Boolean) -> T
): T {
    val contextEx = buildContext(context ?: coroutineContext, name, isSuperVisionEnabled)
    return withContext(contextEx) {
        delayed?.let {
            delay(it)
        }
        if (!coroutineContext.isActive) {
            return@withContext resultOnCatch
        }
        // Stays resultOnCatch unless an attempt returns normally.
        var result = resultOnCatch

        // Runs the attempts under the mutex; a cancelled or timed-out call ends them, other
        // cancellation exceptions of an attempt are swallowed.
        suspend fun executeWithRetries() {
            (mutex ?: Mutex()).withLock {
                val scope = CoroutineScope(coroutineContext)
                var success = false
                for (count in 0 until maxExecutions) {
                    val isRetry = count > 0
                    try {
                        if (isRetry) {
                            retryDelay?.let {
                                delay(it)
                            }
                        }
                        result = scope.block(isRetry)
                        success = true
                        break
                    } catch (e: Throwable) {
                        // A cancelled or timed-out call ends the attempts. Any other cancelled
                        // attempt is neither reported nor counted as a success, and the loop moves
                        // on to the next attempt.
                        currentCoroutineContext().ensureActive()
                        if (e !is CancellationException) {
                            success = false
                            // Launched as a child of this withContext, so it does not hold up the
                            // next attempt, yet withContext still waits for it before returning.
                            scope.launch { onCatch(e) }
                            if (printStackTrace) {
                                System.err.println("${e::class.java.simpleName}: ${e.message}")
                                e.printStackTrace()
                            }
                            if (logStackTrace) {
                                DefaultCoroutineScope().logToFile(e)
                            }
                        }
                    } finally {
                        // Starts onFinally once per call: on the attempt that succeeded, on the
                        // last one, or on the one the call was cancelled or timed out in. With
                        // maxExecutions = 3 and two failures, it starts after the third attempt
                        // whatever its outcome. With maxExecutions below 1 no attempt runs and
                        // onFinally never starts.
                        if (success || count == maxExecutions - 1 || !currentCoroutineContext().isActive) {
                            scope.launch { onFinally() }
                        }
                    }
                }
            }
        }

        if (timeout == null) {
            executeWithRetries()
        } else {
            try {
                // One timeout covers waiting for the mutex, every attempt and every retry delay
                // together.
                withTimeout(timeout.millis) {
                    executeWithRetries()
                }
            } catch (e: Throwable) {
                // A timeout is also a CancellationException, so it is swallowed here and the
                // result so far, or resultOnCatch, is returned.
                if (e !is CancellationException) {
                    if (e is TimeoutCancellationException) {
                        throw CancellationException("Timeout after $timeout with ${e.message}")
                    }
                    throw e
                }
            }
        }
        result
    }
}
