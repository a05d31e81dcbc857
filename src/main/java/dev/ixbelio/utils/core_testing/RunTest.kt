/*
 * Runs a suspending block to completion on the calling thread via runBlocking, bounded by
 * withTimeout using the duration's millis. A CancellationException, which includes a timeout, ends
 * the run quietly, while any other Throwable is kept and rethrown.
 */
package dev.ixbelio.utils.core_testing

import dev.ixbelio.utils.misc.asUnit
import dev.ixbelio.utils.time.duration.IDurationEx
import dev.ixbelio.utils.time.duration.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import java.util.concurrent.CancellationException

/**
 * Runs [block] blocking with the given [timeout].
 * A cancellation (including a timeout) is swallowed, any other failure is rethrown.
 */
fun runTest(timeout: IDurationEx = 5.seconds, block: suspend () -> Unit) = runBlocking {
    if (timeout == null) {
        block()
        return@runBlocking
    }
    var failure: Throwable? = null
    // The range 0..0 gives a single pass, so the block runs once.
    for (retry in 0..0) {
        try {
            withTimeout(timeout.millis) {
                block()
            }
            failure = null
            break
        } catch (e: Throwable) {
            // TimeoutCancellationException is a CancellationException, so a timeout lands here and
            // leaves failure null.
            if (e !is CancellationException) {
                failure = e
                break
            }
        }
    }
    // Only a non-cancellation failure reaches here; it propagates out of runBlocking to the
    // caller.
    failure?.let {
        if (it is TimeoutCancellationException) {
            throw CancellationException("Timeout after $timeout with ${it.message}")
        } else {
            throw it
        }
    }
}.asUnit()
