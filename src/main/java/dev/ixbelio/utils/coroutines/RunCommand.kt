package dev.ixbelio.utils.coroutines

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * execute a command using ShellScope for easy input.
 * @param print passed to the [ShellScope]
 * @param block block
 */
suspend inline fun shell(
    print: Boolean = true,
    block: ShellScope.() -> Unit
) = ShellScope(print).block()

/**
 * execute a command on the current system.
 */
suspend fun String.runCommand(
    workingDir: File = File("."),
    block: suspend (
        inStr: InputStream,
        errStr: InputStream
    ) -> Unit = { _, _ -> }
): CommandOutput? = suspendCancellableCoroutine { cont ->
    val scope = object: CoroutineScope {
        // Block inherits the caller's context, so cancelling the caller cancels it.
        override val coroutineContext = cont.context
    }
    threadPool.execute {
        var inStr: InputStream? = null
        var errStr: InputStream? = null
        try {
            var result: CommandOutput? = null
            try {
                try {
                    // Splits on each whitespace character: quoted arguments are not kept together,
                    // and repeated spaces give empty arguments.
                    val parts = this.split("\\s".toRegex())
                    val proc = ProcessBuilder(*parts.toTypedArray())
                        .directory(workingDir)
                        .redirectOutput(ProcessBuilder.Redirect.PIPE)
                        .redirectError(ProcessBuilder.Redirect.PIPE)
                        .start()

                    inStr = proc.inputStream
                    errStr = proc.errorStream

                    // Started at once on this thread, so block runs even when the process
                    // ends before a dispatcher would have started it.
                    val blockJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        block(inStr!!, errStr!!)
                    }
                    // What block leaves unread is drained as soon as block is done, while the
                    // process still runs, so a full pipe cannot keep the process from ending.
                    val output = CompletableFuture<String?>()
                    val error = CompletableFuture<String?>()
                    blockJob.invokeOnCompletion {
                        output.completeAsync({ inStr?.bufferedReader()?.readText() }, threadPool)
                        error.completeAsync({ errStr?.bufferedReader()?.readText() }, threadPool)
                    }

                    proc.waitFor()
                    // Block stops once the process exits; output and error then hold only what it
                    // left unread.
                    blockJob.cancel()
                    val exitCode = proc.exitValue()

                    result = CommandOutput(exitCode, output.get(), error.get())
                } catch (e: IOException) {
                    // An IOException is only printed, and the call resumes with null.
                    e.printStackTrace()
                }
            } finally {
                inStr?.close()
                errStr?.close()
            }
            cont.resume(result)
        } catch (t: Throwable) {
            // Skips resuming a continuation already resumed or cancelled.
            if (!cont.isCompleted) cont.resumeWithException(t)
        }
    }
}
