package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Start the [block] on the provided [context]. If the [interval] is provided, the block
 * is executed again as long as the [context] is active. The time the previous execution
 * took is subtracted from the [interval] before waiting.
 *
 * @param mutex the optional mutex to control the execution
 * @param onCatch called for every thrown exception that is not a [CancellationException]
 * @param onFinally called after a successful execution, after the last attempt or on cancellation
 * @param result the container where the result will be stored to
 * @param block the task to execute
 * @param interval optional interval between the starts of two executions
 */
internal suspend fun CoroutineScope.executeExInternalBlock(
    mutex: Mutex?,
    context: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: suspend CoroutineScope.(Throwable) -> Unit,
    onFinally: suspend CoroutineScope.() -> Unit,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<Any?>,
    block: suspend CoroutineScope.(isRetry: Boolean) -> Any?,
    interval: IDurationEx?
) {
    do {
        val start = System.currentTimeMillis()
        // Without a shared mutex a fresh one is created on every pass, so calls exclude each other
        // only when they pass the same mutex.
        with(mutex ?: Mutex()) {
            withLock {

                val scope = CoroutineScope(context)

                var succeed = false
                for (retries in 0 until maxExecutions) {
                    val isRetry = retries > 0

                    try {

                        if (isRetry) {
                            retryDelay?.let { delay(it) }
                        }

                        result.element = block(scope, isRetry)
                        succeed = true

                    } catch (throwable: Throwable) {

                        // a cancelled coroutine ends the attempts; a CancellationException of the
                        // block alone is neither reported nor logged, the next attempt follows
                        currentCoroutineContext().ensureActive()
                        if (throwable !is CancellationException) {
                            succeed = false
                            // Launched and not awaited, so onCatch may still be running while the
                            // next attempt starts.
                            scope.launch { onCatch(throwable) }

                            if (printStackTrace) {
                                System.err.println("${throwable.javaClass.simpleName}: ${throwable.message}")
                                throwable.printStackTrace()
                            }

                            if (logStackTrace) {
                                DefaultCoroutineScope().logToFile(throwable)
                            }
                        }

                    } finally {

                        // Runs at most once per pass, on success, on the final attempt, or on the
                        // attempt during which the coroutine was cancelled. With maxExecutions of
                        // zero neither the block nor onFinally runs, and result keeps its old value.
                        if (succeed || retries == maxExecutions - 1 || !currentCoroutineContext().isActive) {
                            scope.launch { onFinally() }
                        }
                    }

                    if (succeed) {
                        break
                    }
                }
            }
        }

        // Measured from before the lock, so lock waiting and retry delays count against the
        // interval. For example, an interval of 1000 ms after a 300 ms run leaves a 700 ms wait.
        val runtime = System.currentTimeMillis() - start
        if (context.isActive) {
            interval?.let {
                val remaining = it - runtime
                if (remaining.notZero) {
                    delay(remaining)
                }
            }
        }
    } while (interval != null && context.isActive)
}
