package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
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
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Internal handler helper class that runs a block inside a surrounding timeout.
 *
 * @param T type of result item
 */
internal class ExecuteExInternalWithTimeout<T>(

    /** timeout of the surrounding execution */
    private val timeout: IDurationEx?,

    /** optional mutex instance */
    private val mutex: Mutex?,

    /** explicit coroutine context which runs the [block], e.g. IO context */
    private val coroutineContext: CoroutineContext,

    /** maximum number of executions */
    private val maxExecutions: Int,

    /** should stack trace be printed */
    private val printStackTrace: Boolean,

    /** should stack trace be logged to file */
    private val logStackTrace: Boolean,

    /** suspending or non-suspending callback of runtime exceptions */
    internal val onCatch: suspend CoroutineScope.(Throwable) -> Unit,

    /** suspending or non-suspending callback to process irrespective of any exceptions */
    internal val onFinally: suspend CoroutineScope.() -> Unit,

    /** delay time before [block] is executed again on a retry. */
    private val retryDelay: IDurationEx?,

    /** receives the result of each successful [block] execution */
    private val onResult: (T?) -> Unit,

    /** raw [block] execution. */
    private val block: suspend CoroutineScope.(Boolean) -> T?,

    /** [interval] between same runs of whole implementation. The runtime of the last run is subtracted from the
     *  [interval] before the next run starts. */
    private val interval: IDurationEx?
) {
    /**
     * Runs the execution flow and repeats it while [interval] is set and the [coroutineContext] is active.
     *
     * @param scope coroutine scope of the surrounding timeout
     */
    suspend fun run(scope: CoroutineScope) {
        // The body always runs once; it repeats only while an interval is set and the context
        // stays active.
        do {
            // remember start point of execution for interval calculation
            val start = System.currentTimeMillis()

            // Without a supplied mutex a fresh one is made per run, so runs are serialized only
            // when callers share a mutex.
            val lock = mutex ?: Mutex()
            lock.withLock {
                // onCatch and onFinally are launched in this scope and not awaited, so they run
                // alongside the remaining attempts.
                val executionScope = CoroutineScope(coroutineContext)
                var success = false
                (0 until maxExecutions).forEach { i ->
                    val isRetry = i > 0

                    try {
                        // The first attempt starts at once; only retries wait for retryDelay.
                        if (isRetry) {
                            retryDelay?.let {
                                delay(it)
                            }
                        }

                        // onResult is reached only when block returns without throwing.
                        onResult(block(executionScope, isRetry))
                        success = true
                    } catch (t: Throwable) {
                        // A cancelled or timed-out run ends here. A CancellationException of the
                        // block alone is not passed to onCatch and is not printed or logged.
                        currentCoroutineContext().ensureActive()
                        if (t !is CancellationException) {
                            success = false
                            executionScope.launch { onCatch(executionScope, t) }

                            if (printStackTrace) {
                                System.err.println("${t::class.java.simpleName}: ${t.message}")
                                t.printStackTrace()
                            }

                            if (logStackTrace) {
                                DefaultCoroutineScope().logToFile(t)
                            }
                        }
                    } finally {
                        // onFinally fires once per run, after the first success, after the last
                        // failed attempt, or when the run is cancelled or times out; with
                        // maxExecutions <= 0 neither callback fires.
                        if (success || i == maxExecutions - 1 || !currentCoroutineContext().isActive) {
                            executionScope.launch { onFinally(executionScope) }
                        }
                    }

                    // stop retrying after the first successful execution
                    if (success) return@withLock
                }
            }

            // calculate interval time to prevent additional delay of defined interval
            val runtime = System.currentTimeMillis() - start
            if (coroutineContext.isActive) {
                interval?.apply {
                    // E.g. interval 1000 ms and runtime 300 ms give a 700 ms wait, so runs start
                    // about every 1000 ms.
                    val intervalDiff = minus(runtime)

                    if (intervalDiff.notZero) {
                        delay(intervalDiff)
                    }
                }
            }
        } while (interval != null && coroutineContext.isActive)
    }
}

/** The execution class under the name its launched catch and finally lambdas use. */
internal typealias ExecuteExInternal<T> = ExecuteExInternalWithTimeout<T>

/** The execution class as launchEx's catch and finally invokers see it. */
internal typealias LaunchExExecuteInternal = ExecuteExInternalWithTimeout<*>
