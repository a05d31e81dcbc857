// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.utils

import android.app.Activity
import dev.ixbelio.utils.log.LogLevel
import dev.ixbelio.utils.misc.FiFo
import dev.ixbelio.utils.time.TimeEx
import dev.ixbelio.utils.log.Log as UtilsLog

object Log {

    /** In the order of [LogLevel]. */
    enum class LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private var handlerInstalled = false

    /**
     * Sends what the utility log writes from [logLevel] on to [LogCache] and to logcat, and with
     * [installExceptionHandler] logs uncaught exceptions before the previous handler gets them.
     * [logAsset] is kept for the SDK's own script logging, which the stand-in does not have.
     */
    @Suppress("UNUSED_PARAMETER")
    fun initialize(activity: Activity, logLevel: LogLevel, logAsset: Boolean, installExceptionHandler: Boolean) {
        val level = dev.ixbelio.utils.log.LogLevel.values()[logLevel.ordinal]
        UtilsLog.logLevel = level
        LogCache.logLevel = level
        UtilsLog.output = { messageLevel, message ->
            LogCache.add(messageLevel, message)
            android.util.Log.println(android.util.Log.VERBOSE + messageLevel.ordinal, activity.packageName, message)
        }
        if (installExceptionHandler && !handlerInstalled) {
            handlerInstalled = true
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                LogCache.add(dev.ixbelio.utils.log.LogLevel.ERROR, "Uncaught in ${thread.name}: $throwable")
                previous?.uncaughtException(thread, throwable)
            }
        }
    }
}

/**
 * The latest log messages, shown from [logLevel] on.
 */
object LogCache {

    var logLevel: LogLevel = LogLevel.VERBOSE

    /** Called with the shown messages, oldest first, whenever one is added. */
    val listener = mutableListOf<(List<String>) -> Unit>()

    private val messages = FiFo<Pair<LogLevel, String>>(capacity = 1000)

    /** The shown messages, newest first. */
    val messagesFormatted: List<String>
        get() = shown().reversed()

    internal fun add(level: LogLevel, message: String) {
        synchronized(messages) {
            messages.add(level to "${TimeEx().formatTime("HH:mm:ss.SSS")} ${level.name.first()}: $message")
        }
        val shown = shown()
        listener.toList().forEach { it(shown) }
    }

    private fun shown(): List<String> = synchronized(messages) {
        messages.values.filter { it.first >= logLevel }.map { it.second }
    }
}
