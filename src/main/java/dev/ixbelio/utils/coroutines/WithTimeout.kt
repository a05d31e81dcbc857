/*
 * Runs a suspending block under an optional time limit given as an IDurationEx. It returns the
 * block's result, or null when the timed run ends by cancellation.
 */
package dev.ixbelio.utils.coroutines

import dev.ixbelio.utils.time.duration.IDurationEx
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout as withTimeoutMillis

/**
 * A null timeout sets no limit: the block runs directly, outside the try, so its exceptions
 * propagate unchanged.
 */
suspend inline fun <T> withTimeout(
    timeout: IDurationEx?,
    message: (exception: Throwable) -> Any? = {
        "Timeout after $timeout with ${it.message}"
    },
    crossinline block: suspend () -> T
): T? = if (timeout == null) block() else try {
    // withTimeout throws TimeoutCancellationException, a CancellationException subclass, once
    // timeout.millis milliseconds pass, so the catch below turns a timeout into null.
    withTimeoutMillis(timeout.millis) {
        block()
    }
} catch (exception: Throwable) {
    // Cancellations, timeouts included, yield null; any other failure is rethrown.
    if (exception !is CancellationException) {
        when (exception) {
            is TimeoutCancellationException ->
                throw CancellationException("${message(exception)}")
            else -> throw exception
        }
    }
    null
}
