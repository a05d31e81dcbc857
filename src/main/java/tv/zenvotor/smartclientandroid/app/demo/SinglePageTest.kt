/*
 * An instrumented UI Automator test that opens the demo app, goes through the navigation drawer to
 * the Single Page screen, then logs the texts of its Exo, exo_state and Core views for five
 * minutes. The resId extension below builds the full view ids that By.res expects.
 */
@file:JvmName("SinglePageTestKt")

package tv.zenvotor.smartclientandroid.app.demo

import androidx.test.uiautomator.By
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.log.Log
import dev.ixbelio.utils.time.delay
import dev.ixbelio.utils.time.duration.minutes
import dev.ixbelio.utils.time.duration.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Test
import tv.zenvotor.smartclientandroid.app.demo.utils.BaseTest

class SinglePageTest : BaseTest("tv.zenvotor.smartclientandroid.app.demo") {

    @Test
    fun testInit() = runBlocking {
        openApp()

        uiDevice.findObject(By.desc("Open navigation drawer")).click()
        delay(1.seconds)

        uiDevice.findObject(By.text("Single Page")).click()
        delay(1.seconds)

        // Launches the logging block with a one-second interval; each pass reads all three views
        // and writes them to one log line.
        val exoTimesJob = launchEx(interval = 1.seconds) {
            val exoTimes = uiDevice.findObject(By.textStartsWith("Exo: ")).text
            val exoStates = uiDevice.findObject("exo_state".resId.let(By::res)).text
            val coreTimes = uiDevice.findObject(By.textStartsWith("Core: ")).text
            Log.d("exoTimes=$exoTimes; exoStates=$exoStates; coreTimes=$coreTimes")
        }
        delay(5.minutes)
        // runBlocking waits for its child coroutines before it returns, so the job is cancelled
        // once the five-minute window ends.
        exoTimesJob.cancel()
    }

}

/**
 * Builds a full resource id, e.g. "exo_state" becomes
 * "tv.zenvotor.smartclientandroid.app.demo:id/exo_state".
 */
val String.resId: String
    get() = "tv.zenvotor.smartclientandroid.app.demo:id/" + this
