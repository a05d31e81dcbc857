package dev.ixbelio.utils.log

object Log {

    /** Messages below this level are dropped unless their filter forces them. */
    var logLevel: LogLevel = LogLevel.INFO

    /** Where the messages that pass go. */
    var output: (level: LogLevel, message: String) -> Unit = { level, message -> println("$level: $message") }

    fun v(message: String, filter: LogFilter = LogFilter.GENERIC()) = log(LogLevel.VERBOSE, message, filter)

    fun d(message: String, filter: LogFilter = LogFilter.GENERIC()) = log(LogLevel.DEBUG, message, filter)

    private fun log(level: LogLevel, message: String, filter: LogFilter) {
        if (filter.disableLog || (!filter.force && level < logLevel)) return
        output(level, message)
    }
}
