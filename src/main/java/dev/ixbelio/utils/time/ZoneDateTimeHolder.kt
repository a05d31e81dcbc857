package dev.ixbelio.utils.time

import dev.ixbelio.utils.time.duration.IDurationHolder
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.util.TimeZone

/** Provides [ZonedDateTime]. */
interface ZoneDateTimeHolder : LocalDateTimeHolder {

    /** Time value as [ZonedDateTime]. */
    val zoneDateTime: ZonedDateTime
        get() = ZonedDateTime.of(
            localDateTime,
            TimeZone.getDefault().toZoneId()
        )
}
