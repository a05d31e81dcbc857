package dev.ixbelio.utils.coroutines

import dev.ixbelio.utils.coroutines.builder.launchEx
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlin.io.readBytes

data class ShellScope(
    val print: Boolean = true,
    val workingDir: File = File(".")
) {

    suspend operator fun String.unaryPlus(): CommandOutput? {
        kotlin.io.print("$this: ")
        // Unlimited capacity means the stream readers never suspend on send while the printer
        // falls behind.
        val channel = Channel<Pair<String, Boolean>>(Channel.UNLIMITED)
        val readJob = launchEx {
            for ((out, err) in channel) {
                if (err) {
                    System.err.println(out)
                } else {
                    println(out)
                }
            }
        }
        // Set only inside the runCommand callback. If that callback never runs, reading it when
        // cancelling throws.
        lateinit var runJobs: List<Job>
        val output = this.runCommand(workingDir) { inStr, errStr ->
            runJobs = listOf(
                launchEx {
                    while (isActive) {
                        // readBytes blocks until the stream ends, so each send carries all
                        // remaining output at once.
                        channel.send(String(inStr.readBytes()) to false)
                    }
                },
                launchEx {
                    while (isActive) {
                        channel.send(String(errStr.readBytes()) to true)
                    }
                },
            )
        }
        runJobs.map { it.cancelAndJoin() }
        readJob.cancel()
        return output
    }

}
