package dev.ixbelio.utils.coroutines

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.misc.readString
import dev.ixbelio.utils.misc.writeString
import dev.ixbelio.utils.time.TimeEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/**
 * Serializes the read, prepend and rewrite below so concurrent calls cannot overwrite each other's
 * entries.
 */
private val errorLogMutex = Mutex()

/**
 * log a throwable into a file. This function only writes something if the
 * error log file from [UtilsSettings] is available.
 * @param throwable the throwable
 * @return job for waiting if needed
 */
fun CoroutineScope.logToFile(throwable: Throwable): Job = launchEx(
    mutex = errorLogMutex
) {
    val file = UtilsSettings.ERROR_LOG_FILE()
    file?.let {
        var log = TimeEx().formatTime()
        log += ": ${throwable.javaClass.simpleName}: ${throwable.message}\n"
        log += throwable.stackTrace.joinToString("\n")
        log += "\n\n\n"
        // The newest entry is prepended, and the whole file is read and rewritten on every call.
        val existing = file.readString()
        log += existing
        file.writeString(log)
    }
}
