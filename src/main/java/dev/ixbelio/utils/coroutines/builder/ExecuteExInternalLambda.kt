/*
 * Runs a suspending block under a lock, with a bounded number of attempts, error hooks and
 * optional periodic repetition. invokeSuspend holds the lock while it tries the block up to
 * maxExecutions times and stores the successful return in the shared result reference. It then
 * waits out the rest of the interval and repeats. onCatch and onFinally run as coroutines launched
 * in a scope over the given context.
 */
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
import kotlin.jvm.internal.Ref

/**
 * Holds the settings of one execution; result is written in place, so its holder can read the
 * block's return value once invokeSuspend ends.
 */
class ExecuteExInternalLambda(
    private val timeout: IDurationEx?,
    private val mutex: Mutex?,
    private val context: CoroutineContext,
    private val maxExecutions: Int,
    private val printStackTrace: Boolean,
    private val logStackTrace: Boolean,
    private val onCatch: (suspend CoroutineScope.(Throwable) -> Any?)?,
    private val onFinally: (suspend CoroutineScope.() -> Unit)?,
    private val retryDelay: IDurationEx?,
    private val result: Ref.ObjectRef<Any?>,
    private val block: suspend CoroutineScope.(isRetry: Boolean) -> Unit?,
    private val interval: IDurationEx?
) {

    suspend fun invokeSuspend() {
        // Runs again after each interval as long as an interval is set and the context stays active.
        do {
            val start = System.currentTimeMillis()

            // Without a shared mutex a new Mutex is made each cycle, so the lock then excludes no
            // other caller.
            val lock = mutex ?: Mutex()
            lock.withLock {
                CoroutineScope(context).apply {
                    var succeed = false
                    // With maxExecutions 0 or less the block never runs and onFinally is never
                    // launched; with 3 the block runs at most three times.
                    for (i in 0 until maxExecutions) {
                        val isRetry = i > 0
                        if (isRetry) {
                            retryDelay?.run { delay(this) }
                        }
                        try {
                            // Only a run that returns sets the result; a failed attempt leaves the
                            // earlier value in place.
                            result.element = block(isRetry)
                            succeed = true
                        } catch (throwable: Throwable) {
                            // A cancelled coroutine ends the attempts. A CancellationException of
                            // the block alone skips onCatch and logging but still uses up an
                            // attempt.
                            currentCoroutineContext().ensureActive()
                            if (throwable !is CancellationException) {
                                // launch does not wait, so the hook may still be running during
                                // the next attempt or after the lock is released.
                                launch { onCatch?.invoke(this, throwable) }
                                if (printStackTrace) {
                                    System.err.println("${throwable::class.java.simpleName}: ${throwable.message}")
                                    throwable.printStackTrace()
                                }
                                if (logStackTrace) {
                                    DefaultCoroutineScope().logToFile(throwable)
                                }
                            }
                        } finally {
                            // onFinally is launched once: on the first success, after the last
                            // attempt fails, or when the coroutine is cancelled.
                            if (succeed || i == maxExecutions - 1 || !currentCoroutineContext().isActive) {
                                launch { onFinally?.invoke(this) }
                            }
                        }
                        if (succeed) break
                    }
                }
            }
            // This time includes the wait for the lock and every attempt.
            val executionDuration = System.currentTimeMillis() - start

            if (context.isActive) {
                interval?.let {
                    // Subtracting the elapsed time keeps cycle starts about one interval apart: an
                    // interval of 1000 ms and a 300 ms run leave a 700 ms wait.
                    val delayMillis = it - executionDuration
                    if (delayMillis.notZero) {
                        delay(delayMillis)
                    }
                }
            }
        } while (interval != null && context.isActive)
    }
}
