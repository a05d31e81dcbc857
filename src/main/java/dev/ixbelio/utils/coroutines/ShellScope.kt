package dev.ixbelio.utils.coroutines

import dev.ixbelio.utils.coroutines.builder.launchEx
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlin.io.readBytes

/**
 * Settings read by unaryPlus: print decides whether the command name and output are echoed, and
 * workingDir goes to runCommand.
 */
data class ShellScope(
    val print: Boolean = true,
    val workingDir: File = File(".")
) {

    suspend operator fun String.unaryPlus(): CommandOutput? {
        if (print) kotlin.io.print("$this: ")
        // With unlimited capacity, send never suspends, so the reader jobs never wait on the
        // printer.
        val channel = Channel<Pair<String, Boolean>>(Channel.UNLIMITED)
        val printJob = launchEx {
            for ((text, isError) in channel) {
                // When print is false, messages are still taken off the channel but dropped.
                if (!print) continue
                if (isError) {
                    System.err.println(text)
                } else {
                    println(text)
                }
            }
        }
        // Set inside the runCommand callback; stays empty when the command cannot be started.
        var runJobs: List<Job> = emptyList()
        val output = this.runCommand(workingDir) { inStr, errStr ->
            runJobs = listOf(
                launchEx {
                    if (isActive) {
                        // readBytes blocks until the stream ends, so one send carries all of the
                        // output at once.
                        channel.send(String(inStr.readBytes()) to false)
                    }
                },
                launchEx {
                    if (isActive) {
                        channel.send(String(errStr.readBytes()) to true)
                    }
                },
            )
        }
        // Cancels both reader jobs and waits until each has finished before the printer is
        // stopped.
        runJobs.map { it.cancelAndJoin() }
        // The channel is never closed, so the for loop only ends through this cancellation.
        printJob.cancel()
        return output
    }

}
