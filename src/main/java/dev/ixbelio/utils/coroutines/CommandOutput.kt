package dev.ixbelio.utils.coroutines

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Result of a system command: its exit code and what it left on standard output and error.
 */
data class CommandOutput(
    val exitCode: Int,
    val output: String?,
    val error: String?
)

/**
 * Threads that wait for system commands; daemons, so they never keep the JVM alive.
 */
internal val threadPool: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable).apply { isDaemon = true }
}
