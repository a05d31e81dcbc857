/*
 * Log levels in rising order; Log compares them by declaration order.
 */
package dev.ixbelio.utils.log

enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
