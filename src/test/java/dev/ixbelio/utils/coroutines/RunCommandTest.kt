/*
 * Exercises runCommand and the shell scope. runCommand runs a command line and gives a
 * CommandOutput of exit code, standard output and error output, or null for a command that does
 * not exist. Inside shell, unary plus runs a command the same way and, unless print is false,
 * prints it with its output.
 */
package dev.ixbelio.utils.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class RunCommandTest {

    @Test
    fun runCommandGivesExitCodeAndOutput() = runBlocking {
        assertEquals(CommandOutput(0, "hello\n", ""), "echo hello".runCommand())
        assertEquals(1, "false".runCommand()?.exitCode)
        assertEquals("/\n", "pwd".runCommand(File("/"))?.output)
        // More output than a pipe holds.
        assertEquals("30000", withTimeout(10_000) { "seq 30000".runCommand() }?.output?.lines()?.let { it[it.size - 2] })
    }

    @Test
    fun aMissingCommandGivesNull() = runBlocking {
        assertNull("no-such-command-here".runCommand())
    }

    @Test
    fun shellRunsEachCommandOfItsScope() = runBlocking(Dispatchers.Default) {
        var exitCodes = listOf<Int?>()
        shell(print = false) {
            // Each + yields a CommandOutput or null. sleep succeeds with 0, sh -c false exits with
            // 1, and the missing command gives null.
            exitCodes = listOf((+"sleep 0.2")?.exitCode, (+"sh -c false")?.exitCode, (+"no-such-command-here")?.exitCode)
        }
        assertEquals(listOf(0, 1, null), exitCodes)
    }

    @Test
    fun shellPrintsEachCommandWithItsOutput() = runBlocking {
        val printed = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(printed))
        try {
            shell { +"echo hi" }
        } finally {
            System.setOut(out)
        }
        // The printed text is the command, a colon and the output "hi\n", followed by one more
        // line break.
        assertEquals("echo hi: hi\n\n", printed.toString())
    }
}
