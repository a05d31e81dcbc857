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
 * Executes [block] up to [maxExecutions] times while holding [mutex] and repeats this
 * every [interval] as long as [coroutineContext] is active.
 */
private suspend fun CoroutineScope.executeExInternalRepeated(
    timeout: IDurationEx?,
    mutex: Mutex?,
    coroutineContext: CoroutineContext,
    maxExecutions: Int,
    printStackTrace: Boolean,
    logStackTrace: Boolean,
    onCatch: (suspend CoroutineScope.(Throwable) -> Unit)?,
    onFinally: (suspend CoroutineScope.() -> Unit)?,
    retryDelay: IDurationEx?,
    result: Ref.ObjectRef<Any?>,
    block: suspend CoroutineScope.(Boolean) -> Any?,
    interval: IDurationEx?
) {
    do {
        // The start time is taken before the lock, so time spent waiting for the mutex counts
        // toward the interval.
        val start = System.currentTimeMillis()

        (mutex ?: Mutex()).withLock {
            var success: Boolean = false
            val scope = CoroutineScope(coroutineContext)

            // simple retry-iteration with counter with delay after failed try
            for (attempt in 0 until maxExecutions) {
                // If maxExecutions is zero or less, block never runs and result keeps its old
                // value.
                val isRetry = attempt > 0

                try {
                    // delay before next try?
                    if (isRetry && retryDelay != null) {
                        delay(retryDelay)
                    }

                    // invocation of the operation
                    result.element = block.invoke(scope, isRetry)
                    success = true

                } catch (throwable: Throwable) {
                    // A cancelled coroutine ends the tries. A CancellationException of the block
                    // alone skips onCatch and logging but still counts as a failed try, so further
                    // retries follow.
                    currentCoroutineContext().ensureActive()
                    if (throwable !is CancellationException) {
                        // set failed immediately
                        success = false

                        // run callback for throwable
                        scope.launch {
                            // onCatch is launched, not awaited, so the next retry can start before
                            // it finishes.
                            onCatch?.invoke(scope, throwable)
                        }

                        // print debug output if desired
                        if (printStackTrace) {
                            System.err.println(
                                "${throwable::class.java.simpleName}: ${throwable.message}"
                            )
                            throwable.printStackTrace()
                        }

                        if (logStackTrace) {
                            val logScope = DefaultCoroutineScope()
                            logScope.logToFile(throwable)
                        }
                    }

                } finally {
                    // run callback on success, in the last retry or on cancellation
                    if (success || attempt == maxExecutions - 1 || !currentCoroutineContext().isActive) {
                        // onFinally is launched once: after the first success, after the last try
                        // if all tries fail, or when the coroutine is cancelled.
                        scope.launch {
                            onFinally?.invoke(scope)
                        }
                    }
                }

                // successful?
                if (success) {
                    break
                }
            }
        }

        // delay rest duration for interval execution
        val runtime = System.currentTimeMillis() - start
        if (coroutineContext.isActive && interval != null) {
            // executing time is smaller than given interval
            // => wait for remaining duration
            val remainingIntervalDiff = interval.minus(runtime)
            if (remainingIntervalDiff.notZero) {
                // wait remaining duration before next execution
                delay(remainingIntervalDiff)
            }
        }

    } while (interval != null && coroutineContext.isActive)
}
