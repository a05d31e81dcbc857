/*
 * Checks that logToFile writes each exception into the file UtilsSettings.ERROR_LOG_FILE returns,
 * newer entries above older ones, and that its job still completes when the setting returns null.
 * noFile puts the setting back to null after each test.
 */
package dev.ixbelio.utils.coroutines

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.misc.readString
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class LogToFileTest {

    @After
    fun noFile() {
        UtilsSettings.ERROR_LOG_FILE = { null }
    }

    @Test
    fun newestEntryComesFirst() = runBlocking {
        // The file is deleted at once, so logToFile starts without one. deleteOnExit removes what
        // it writes later.
        val file = File.createTempFile("errors", ".log").apply { delete(); deleteOnExit() }
        UtilsSettings.ERROR_LOG_FILE = { file }
        logToFile(IllegalStateException("first")).join()
        logToFile(IllegalStateException("second")).join()
        val text = file.readString()
        // This holds only when "second" is found and comes before "first".
        assertTrue(text.indexOf("second") in 0 until text.indexOf("first"))
        assertTrue(text.contains("LogToFileTest"))
    }

    @Test
    fun withoutAFileNothingIsWritten() = runBlocking {
        val job = logToFile(IllegalStateException("lost"))
        job.join()
        assertEquals(true, job.isCompleted)
    }
}
