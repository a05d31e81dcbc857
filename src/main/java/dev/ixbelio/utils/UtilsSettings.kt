package dev.ixbelio.utils

import java.io.File

/**
 * Settings of the utility library, read when a builder starts or an exception is logged.
 */
object UtilsSettings {

    /** Default of printStackTrace in the coroutine builders. */
    var PRINT_EXCEPTIONS: Boolean = true

    /** Default of logStackTrace in the coroutine builders. */
    var LOG_EXCEPTIONS: Boolean = true

    /** File that logToFile prepends its entries to; null writes nothing. */
    var ERROR_LOG_FILE: () -> File? = { null }
}
