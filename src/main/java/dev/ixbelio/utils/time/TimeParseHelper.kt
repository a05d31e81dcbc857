package dev.ixbelio.utils.time

import java.util.TimeZone

/**
 * Parses this string as a [TimeEx] in [zone].
 */
fun String.parse(zone: TimeZone = TimeZone.getDefault()) = dev.ixbelio.utils.time.TimeEx(this, zone)

/**
 * Base of the companions that parse time values.
 */
open class TimeParseHelper
