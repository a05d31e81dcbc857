/*
 * Tests of the extended coroutine builders, run under runBlocking. They cover retries with
 * isRetry, fallback values for failures, timeouts, cancellations and zero attempts, a delayed
 * start, repeats by interval, timeouts ending attempts or repeats, and a shared mutex. Callbacks
 * are launched, so the tests wait briefly before counting them. Timing checks allow ranges because
 * scheduling varies.
 */
package dev.ixbelio.utils.coroutines

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.coroutines.builder.asyncEx
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.builder.withContextEx
import dev.ixbelio.utils.time.duration.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class BuildersTest {

    /**
     * Stops printing the expected failures to standard error; the setting is global and is not
     * restored.
     */
    @Before
    fun quiet() {
        UtilsSettings.PRINT_EXCEPTIONS = false
    }

    @Test
    fun asyncExRetriesUntilSuccessAndReportsEachFailure() = runBlocking {
        val retries = mutableListOf<Boolean>()
        val caught = AtomicInteger()
        val finished = AtomicInteger()
        val result = asyncEx(
            returnOnCatch = "failed",
            maxExecutions = 3,
            retryDelay = 10.milliseconds,
            onCatch = { caught.incrementAndGet() },
            onFinally = { finished.incrementAndGet() }
        ) { isRetry ->
            retries += isRetry
            if (retries.size < 3) throw IllegalStateException("attempt ${retries.size}")
            "done"
        }.await()
        // Lets the launched onCatch and onFinally run before they are counted.
        delay(50)
        assertEquals("done", result)
        // The first attempt gets false and both retries get true.
        assertEquals(listOf(false, true, true), retries)
        assertEquals(2, caught.get())
        // onFinally starts once, on the attempt that succeeded.
        assertEquals(1, finished.get())
    }

    @Test
    fun failuresTimeoutsAndCancellationsGiveTheFallbackValue() = runBlocking {
        val caught = AtomicInteger()
        val allFailed = asyncEx(-1, maxExecutions = 2, onCatch = { caught.incrementAndGet() }) {
            failWith(IllegalArgumentException("no"))
        }.await()
        // The 30 ms timeout ends the one-second block first, so the fallback is returned.
        val timedOut = asyncEx(-2, timeout = 30.milliseconds) { delay(1_000); 1 }.await()
        // A CancellationException from the block is swallowed without reaching onCatch, leaving
        // the fallback.
        val cancelled = withContextEx(-3, onCatch = { caught.incrementAndGet() }) {
            failWith(CancellationException("swallowed"))
        }
        // With zero attempts nothing runs and the fallback is returned.
        val skipped = asyncEx(-4, maxExecutions = 0) { 1 }.await()
        delay(50)
        assertEquals(listOf(-1, -2, -3, -4), listOf(allFailed, timedOut, cancelled, skipped))
        // The cancellation reaches no onCatch.
        assertEquals(2, caught.get())
    }

    private fun failWith(throwable: Throwable): Int = throw throwable

    @Test
    fun delayedStartWaitsBeforeTheFirstAttempt() = runBlocking {
        val start = System.currentTimeMillis()
        val async = asyncEx(0L, delayed = 100.milliseconds) { System.currentTimeMillis() - start }.await()
        // The first attempt fails and the retry gives 7.
        val context = withContextEx(0, delayed = 100.milliseconds, maxExecutions = 2) { isRetry ->
            if (!isRetry) error("first") else 7
        }
        // Still waiting out its start delay when checked below.
        val launched = launchEx(delay = 100.milliseconds) { }
        assertTrue(async >= 100)
        assertEquals(7, context)
        assertFalse(launched.isCompleted)
        launched.join()
        // Three waits of 100 ms, one after the other, give at least 300 ms.
        assertTrue(System.currentTimeMillis() - start >= 300)
    }

    @Test
    fun launchExRepeatsEveryIntervalUntilCancelled() = runBlocking {
        val runs = AtomicInteger()
        val job = launchEx(interval = 50.milliseconds) { runs.incrementAndGet() }
        delay(230)
        job.cancel()
        val seen = runs.get()
        // 230 ms at 50 ms apart gives about four or five runs; the range allows for scheduling.
        assertTrue("ran $seen times", seen in 3..6)
        delay(120)
        // No run happens after the cancel.
        assertEquals(seen, runs.get())
    }

    @Test
    fun launchExTimeoutEndsTheRepeats() = runBlocking {
        val runs = AtomicInteger()
        // The 110 ms timeout covers all repeats, so the job ends on its own; the outer withTimeout
        // fails the test if it does not.
        val job = launchEx(interval = 20.milliseconds, timeout = 110.milliseconds) { runs.incrementAndGet() }
        withTimeout(1_000) { job.join() }
        assertTrue(runs.get() in 2..7)
    }

    @Test
    fun aTimeoutEndsTheAttempts() = runBlocking {
        val attempts = AtomicInteger()
        val finished = AtomicInteger()
        // Each attempt outlasts the 50 ms timeout, so every builder runs just one attempt.
        val slow: suspend (Boolean) -> Int = { attempts.incrementAndGet(); delay(1_000); 1 }
        launchEx(maxExecutions = 3, timeout = 50.milliseconds, onFinally = { finished.incrementAndGet() }) { slow(it) }.join()
        val async = asyncEx(-1, maxExecutions = 3, timeout = 50.milliseconds, onFinally = { finished.incrementAndGet() }) { slow(it) }.await()
        val context = withContextEx(-2, maxExecutions = 3, timeout = 50.milliseconds, onFinally = { finished.incrementAndGet() }) { slow(it) }
        delay(50)
        assertEquals(listOf(-1, -2), listOf(async, context))
        assertEquals(3, attempts.get())
        // One attempt and one onFinally for each of the three builders.
        assertEquals(3, finished.get())
    }

    @Test
    fun launchExRetriesAndCallsOnCatchAndOnFinally() = runBlocking {
        val attempts = AtomicInteger()
        val caught = Collections.synchronizedList(mutableListOf<String>())
        val finished = AtomicInteger()
        launchEx(
            maxExecutions = 3,
            onCatch = { caught += it.message.orEmpty() },
            onFinally = { finished.incrementAndGet() }
        ) {
            error("attempt ${attempts.incrementAndGet()}")
        }.join()
        delay(50)
        assertEquals(3, attempts.get())
        // Compared sorted, so the order the launched callbacks ran in does not matter.
        assertEquals(listOf("attempt 1", "attempt 2", "attempt 3"), caught.sorted())
        // onFinally starts once, after the last attempt.
        assertEquals(1, finished.get())
    }

    @Test
    fun aSharedMutexKeepsRunsApart() = runBlocking {
        val mutex = Mutex()
        val inside = AtomicInteger()
        val most = AtomicInteger()
        val jobs = List(3) {
            launchEx(mutex = mutex) {
                // most keeps the largest number of runs inside at once; 1 means they never
                // overlapped.
                most.accumulateAndGet(inside.incrementAndGet(), ::maxOf)
                delay(30)
                inside.decrementAndGet()
            }
        }
        jobs.forEach { it.join() }
        assertEquals(1, most.get())
    }
}
