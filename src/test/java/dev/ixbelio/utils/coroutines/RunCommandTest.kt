package dev.ixbelio.utils.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File

class RunCommandTest {

    @Test
    fun runCommandGivesExitCodeAndOutput() = runBlocking {
        assertEquals(CommandOutput(0, "hello\n", ""), "echo hello".runCommand())
        assertEquals(1, "false".runCommand()?.exitCode)
        assertEquals("/\n", "pwd".runCommand(File("/"))?.output)
    }

    @Test
    fun aMissingCommandGivesNull() = runBlocking {
        assertNull("no-such-command-here".runCommand())
    }

    @Test
    fun shellRunsEachCommandOfItsScope() = runBlocking(Dispatchers.Default) {
        var exitCodes = listOf<Int?>()
        shell(print = false) {
            exitCodes = listOf((+"sleep 0.2")?.exitCode, (+"sh -c false")?.exitCode)
        }
        assertEquals(listOf(0, 1), exitCodes)
    }
}
