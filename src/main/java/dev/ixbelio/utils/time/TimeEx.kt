package dev.ixbelio.utils.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/** Greenwich time, the zone of dates parsed without one. */
val GMT: TimeZone = TimeZone.getTimeZone("GMT")

/** The pattern formatTime writes and a String parses. */
const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS"

/**
 * A point in time with the zone it is shown in.
 */
interface ITimeEx : ZoneDateTimeHolder {

    val zone: TimeZone

    fun formatTime(pattern: String = TIME_PATTERN): String =
        SimpleDateFormat(pattern).apply { timeZone = zone }.format(Date(millis))
}

data class TimeEx(
    override val millis: Long = System.currentTimeMillis(),
    override val zone: TimeZone = TimeZone.getDefault()
) : ITimeEx {

    /**
     * Parses [time] written in [TIME_PATTERN] as a time in [zone].
     */
    constructor(time: String, zone: TimeZone) : this(
        SimpleDateFormat(TIME_PATTERN).apply { timeZone = zone }.parse(time).time,
        zone
    )

    override fun toString() = formatTime()
}
