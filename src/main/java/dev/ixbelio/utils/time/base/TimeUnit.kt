package dev.ixbelio.utils.time.base

import dev.ixbelio.utils.time.duration.DurationEx
import dev.ixbelio.utils.time.duration.IDurationEx

/**
 * Units of a duration with their length in milliseconds and the sign formatDuration shows.
 */
enum class TimeUnit(val factorMillis: Long, val shortChar: String) {
    MS(1, "ms"),
    S(1_000, "s"),
    M(60_000, "m"),
    H(3_600_000, "h"),
    D(86_400_000, "d")
}

fun Long.toMillis(timeUnit: TimeUnit): Long = this * timeUnit.factorMillis

operator fun IDurationEx.minus(millis: Number): IDurationEx = DurationEx(this.millis - millis.toLong())

operator fun IDurationEx.times(factor: Number): IDurationEx = DurationEx(millis * factor.toDouble())
