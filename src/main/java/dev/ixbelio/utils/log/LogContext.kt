package dev.ixbelio.utils.log

/**
 * A message with its filter, built before it is logged.
 */
class LogContext {
    var filter: LogFilter = LogFilter.GENERIC()
    var message: String = ""
}
