package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext

/**
 * Executable suspendable block with added utilities like [delayed], [retryDelay], .
 *
 * @param[delayed] start after this delay
 * @param[retryDelay] delay between retries
 *
 */
inline fun <T> CoroutineScope.asyncEx(
    returnOnCatch: T,
    coroutineContext: CoroutineContext = this.coroutineContext,
    delayed: IDurationEx? = null,
    maxExecutions: Int = 1,
    retryDelay: IDurationEx? = null,
    timeout: IDurationEx? = null,
    mutex: Mutex? = null,
    printStackTrace: Boolean = UtilsSettings.PRINT_EXCEPTIONS,
    logStackTrace: Boolean = UtilsSettings.LOG_EXCEPTIONS,
    name: String? = null,
    isSuperVisionEnabled: Boolean = false,
    noinline onCatch: suspend CoroutineScope.(e: Throwable) -> Unit = { },
    noinline onFinally: suspend CoroutineScope.() -> Unit = { },
    crossinline block: suspend CoroutineScope.(isRetry: Boolean) -> T
): Deferred<T> = async(
    buildContext(coroutineContext, name, isSuperVisionEnabled)
) {

    delayed?.let { delay(it) }

    // A context that is already inactive skips the block and returns returnOnCatch.
    if (!coroutineContext.isActive) return@async returnOnCatch

    var result = returnOnCatch

    // Runs the block up to maxExecutions times while holding the mutex.
    val execute: suspend () -> Unit = {

        val internalMutex = mutex ?: Mutex()

        internalMutex.lock()

        try {

            val scope = CoroutineScope(coroutineContext)
            var isSuccess = false

            // With maxExecutions of zero or less, the block never runs and returnOnCatch is
            // returned.
            for (i in 0 until maxExecutions) {

                val isRetry = i > 0

                try {

                    if (isRetry) retryDelay?.let { delay(it) }

                    result = scope.block(isRetry)
                    isSuccess = true

                } catch (e: Throwable) {

                    // A cancelled or timed-out call ends the attempts; other cancellations are
                    // swallowed, other exceptions are reported
                    currentCoroutineContext().ensureActive()
                    if (e !is CancellationException) {
                        isSuccess = false
                        // onCatch and onFinally are launched, not awaited, so they may still be
                        // running when the result is returned.
                        scope.launch { onCatch(e) }

                        if (printStackTrace) {
                            System.err.println("${e::class.java.simpleName}: ${e.message}")
                            e.printStackTrace()
                        }
                        if (logStackTrace) DefaultCoroutineScope().logToFile(e)
                    }
                } finally {
                    // onFinally fires once per call: after the first successful attempt, after
                    // the last attempt when all fail, or when the call is cancelled or times out.
                    // With maxExecutions 3 and two failures, it runs only after the third try.
                    if (isSuccess || i == maxExecutions - 1 || !currentCoroutineContext().isActive) scope.launch { onFinally() }
                }

                if (isSuccess) break // Exit the loop if successful
            }

        } finally {
            // Unlocking in finally releases the mutex even when a timeout or cancellation
            // interrupts the attempts.
            internalMutex.unlock()
        }
    }

    if (timeout != null) {
        try {
            // The timeout covers waiting for the mutex plus every attempt and retry delay
            // together, but not the initial delay.
            withTimeout(timeout.millis) { execute() }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                if (e is TimeoutCancellationException) throw CancellationException("Timeout after $timeout with ${e.message}")
                throw e
            }
        }
    } else execute()

    return@async result
}
