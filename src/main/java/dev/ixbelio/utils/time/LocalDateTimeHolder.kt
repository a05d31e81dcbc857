package dev.ixbelio.utils.time

import dev.ixbelio.utils.time.duration.IDurationHolder
import java.time.Instant
import java.time.LocalDateTime
import java.util.TimeZone

/** Provides [LocalDateTime]. */
interface LocalDateTimeHolder : IDurationHolder {

    /** Time value as [LocalDateTime] in the default zone. */
    val localDateTime: LocalDateTime
        get() = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), TimeZone.getDefault().toZoneId())
}
