/*
 * Lets any holder of a millisecond count be ordered and searched by it, and builds durations from
 * plain numbers or from a holder's own count.
 */
@file:JvmName("IDurationHolderKt")

package dev.ixbelio.utils.time.duration

import dev.ixbelio.utils.time.base.TimeUnit

interface IDurationHolder {

    val millis: Long

    val notZero: Boolean
        get() = millis != 0L
}

/**
 * Null on an empty list; when several elements share the extreme millis, the first of them wins.
 */
fun <T : IDurationHolder> List<T>.oldest() = minByOrNull { it.millis }
fun <T : IDurationHolder> List<T>.latest() = maxByOrNull { it.millis }

fun <T : IDurationHolder> List<T>.sort(): List<T> {
    return this.sortedBy { it.millis }
}

fun <T : IDurationHolder> List<T>.sortDesc(): List<T> {
    return this.sortedByDescending { it.millis }
}

val Number.milliseconds: IDurationEx get() = DurationEx(this, TimeUnit.MS)
val Number.seconds: IDurationEx get() = DurationEx(this, TimeUnit.S)
val Number.minutes: IDurationEx get() = DurationEx(this, TimeUnit.M)

fun IDurationHolder.toDuration(): IDurationEx = DurationEx(millis)
