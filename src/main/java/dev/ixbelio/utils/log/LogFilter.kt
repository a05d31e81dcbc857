package dev.ixbelio.utils.log

/**
 * Decides past the level whether a message is written: [disableLog] drops it, [force] writes it
 * whatever the level.
 */
class LogFilter(val disableLog: Boolean, val force: Boolean) {

    companion object {
        fun GENERIC(disableLog: Boolean = false, force: Boolean = false) = LogFilter(disableLog, force)
    }
}
