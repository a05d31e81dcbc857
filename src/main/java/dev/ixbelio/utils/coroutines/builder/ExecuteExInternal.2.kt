package dev.ixbelio.utils.coroutines.builder

import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.time.base.minus
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.IDurationEx
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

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
        val nanoStart = System.currentTimeMillis()
        // Without a shared mutex a fresh lock is made on each pass, so runs are only serialized
        // when the caller passes one in.
        val actMutex = mutex ?: Mutex()
        actMutex.lock()

        try {
            val newContext = CoroutineScope(context)
            val res = Ref.ObjectRef<Any?>()
            // With maxExecutions of zero or less, block never runs and onFinally is never
            // launched.
            for (retryIndex in 0 until maxExecutions) {
                val retry = retryIndex > 0

                var success = false
                try {
                    // A failing retry delay is handled like a failing block.
                    retryDelay?.takeIf { retry }?.also {
                        delay(it)
                    }
                    result.element = block(newContext, retry)
                    success = true
                } catch (e: Throwable) {
                    // Cancellation is not passed to onCatch or logged.
                    if (e !is CancellationException) {
                        // onCatch is launched per failed attempt, so it does not hold up the next
                        // retry.
                        newContext.launch {
                            onCatch?.invoke(this, e)
                        }
                        if (printStackTrace) {
                            System.err.println("${e::class.java.simpleName}: ${e.message}")
                            e.printStackTrace()
                        }
                        if (logStackTrace) {
                            logToFile(DefaultCoroutineScope(), e)
                        }
                    }
                } finally {
                    // onFinally is launched once per run, either after the first success or after
                    // the last attempt fails.
                    if (success || retryIndex == maxExecutions - 1) {
                        newContext.launch {
                            onFinally?.invoke(this)
                        }
                    }
                }
                res.element = Unit

                if (success) {
                    break
                }
            }
        } finally {
            // Unlocks even when an attempt or cancellation throws.
            actMutex.unlock()
        }

        val nanoEnd = System.currentTimeMillis()
        val runtime = nanoEnd - nanoStart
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
