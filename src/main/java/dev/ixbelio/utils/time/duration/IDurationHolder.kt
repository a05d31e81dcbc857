package dev.ixbelio.utils.time.duration

interface IDurationHolder {

    val millis: Long

    val notZero: Boolean
        get() = millis != 0L
}
