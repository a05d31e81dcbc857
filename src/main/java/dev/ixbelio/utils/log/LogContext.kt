package dev.ixbelio.utils.log

/**
 * A message with its filter, built before it is logged.
 */
class LogContext {
    var f: LogFilter = LogFilter.GENERIC()
    var m: String = ""
}
