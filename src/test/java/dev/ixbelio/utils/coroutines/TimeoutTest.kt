/*
 * Covers this package's withTimeout and runTest. withTimeout returns the block's value, runs
 * without a limit for a null duration, gives null once the duration passes and rethrows any other
 * exception. runTest ends quietly when its time runs out but rethrows other failures.
 */
package dev.ixbelio.utils.coroutines

import dev.ixbelio.utils.core_testing.runTest
import dev.ixbelio.utils.time.duration.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class TimeoutTest {

    @Test
    fun withTimeoutGivesNullWhenTheTimeRunsOut() = runBlocking {
        assertEquals(1, withTimeout(null) { delay(50); 1 })
        assertEquals(2, withTimeout(200.milliseconds) { 2 })
        assertNull(withTimeout(20.milliseconds) { delay(1_000); 3 })
    }

    @Test(expected = IllegalStateException::class)
    fun withTimeoutRethrowsOtherFailures() = runBlocking {
        // The trailing let makes the expression Unit, so the test method returns Unit as JUnit
        // requires.
        withTimeout(200.milliseconds) { error("fails") }.let { }
    }

    @Test
    fun runTestSwallowsItsTimeout() {
        var finished = false
        runTest(50.milliseconds) {
            delay(1_000)
            finished = true
        }
        assertFalse(finished)
    }

    @Test(expected = IllegalArgumentException::class)
    fun runTestRethrowsOtherFailures() {
        runTest { throw IllegalArgumentException("fails") }
    }
}
