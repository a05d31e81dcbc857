package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.withTimeout
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.CancellationException

/**
 * Executes the specified [block] with retry logic inside [withTimeout].
 *
 * Each run locks [mutex] (or a new [Mutex] if none is given) and executes the [block] up to
 * [maxExecutions] times, waiting for [retryDelay] before every retry, until one execution succeeds.
 * After a successful execution, after the last attempt, or when the run is cancelled or times out,
 * [onFinally] is launched.
 *
 * If [interval] is set, the run is repeated while [coroutineContext] is active, waiting for the
 * remaining part of [interval] after each run.
 *
 * @receiver The coroutine scope in which the execution will take place.
 * @param timeout Timeout passed to [withTimeout].
 * @param mutex An optional coroutine mutex for locking, ensuring a single execution at a time.
 * @param coroutineContext The context in which the coroutine will be executed.
 * @param maxExecutions The maximum number of execution attempts, including retries.
 * @param printStackTrace Whether to print the stack trace of exceptions encountered.
 * @param logStackTrace Whether to log the stack trace of exceptions to a file.
 * @param onCatch Launched for every exception that is not a [CancellationException].
 * @param onFinally Launched after a successful execution, the last attempt, or a cancellation.
 * @param retryDelay If a block fails, the time to wait for the next retry.
 * @param interval Single execution interval
 * @param block The suspending block to execute, provides retry state: CoroutineScope.(isRetry) -> T.
 */
internal suspend fun <T> CoroutineScope.executeExInternal(
    timeout: IDurationEx?,
    mutex: Mutex? = null,
    coroutineContext: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: suspend CoroutineScope.(t: Throwable) -> Unit,
    onFinally: suspend CoroutineScope.() -> Unit,
    retryDelay: IDurationEx?,
    interval: IDurationEx?,
    block: suspend CoroutineScope.(isRetry: Boolean) -> T?,
): T? {
    var result: T? = null
    withTimeout(timeout) {
        do {
            val runStartTime = System.currentTimeMillis()
            // Without a shared mutex each run locks its own new Mutex, so only a caller-supplied
            // mutex serializes concurrent calls.
            val lock = mutex ?: Mutex()
            lock.withLock {
                // Block and handlers run in a scope built from the coroutineContext parameter, not
                // the caller's scope.
                val scope = CoroutineScope(coroutineContext)
                var succeeded = false
                for (attempt in 0 until maxExecutions) {
                    val isRetry = attempt > 0
                    try {
                        if (isRetry) {
                            retryDelay?.let { delay(it) }
                        }
                        result = scope.block(isRetry)
                        succeeded = true
                    } catch (exception: Throwable) {
                        // A cancelled or timed-out run ends here. A CancellationException of the
                        // block alone is neither reported nor rethrown, and the next attempt runs.
                        currentCoroutineContext().ensureActive()
                        if (exception !is CancellationException) {
                            succeeded = false
                            // Launched, not awaited, so onCatch runs concurrently with the retry
                            // delay and the next attempt.
                            scope.launch {
                                scope.onCatch(exception)
                            }
                            if (printStackTrace) {
                                System.err.println("${exception.javaClass.simpleName}: ${exception.message}")
                                exception.printStackTrace()
                            }
                            if (logStackTrace) {
                                DefaultCoroutineScope().logToFile(exception)
                            }
                        }
                    } finally {
                        // Runs once per run: after the first success, after the final attempt
                        // when all fail, or when the run is cancelled or times out. With
                        // maxExecutions 0 no attempt runs and onFinally is never launched.
                        if (succeeded || attempt == maxExecutions - 1 || !currentCoroutineContext().isActive) {
                            scope.launch {
                                scope.onFinally()
                            }
                        }
                    }
                    if (succeeded) break
                }
            }
            // Includes time spent waiting for the lock and the retry delays.
            val runElapsed = System.currentTimeMillis() - runStartTime
            if (coroutineContext.isActive) {
                interval?.let {
                    // wait only for the part of the interval the run did not use
                    val intervalDiff = it - runElapsed
                    if (intervalDiff.notZero) {
                        delay(intervalDiff)
                    }
                }
            }
        } while (interval != null && coroutineContext.isActive)
    }
    // Holds the last successful result across runs; failed attempts leave it unchanged, so it is
    // null only if nothing ever succeeded.
    return result
}
