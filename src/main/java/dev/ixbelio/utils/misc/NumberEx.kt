/*
 * Wraps any Kotlin number so it can be handled and converted through one type. Each constructor
 * boxes its argument into number, and every to* conversion delegates to it. compareTo orders both
 * sides through the milliseconds extension, while equals compares boxed values, so two wrappers
 * can compare as zero yet be unequal.
 */
package dev.ixbelio.utils.misc

import dev.ixbelio.utils.time.duration.milliseconds

open class NumberEx(internal val number: Number) : Number(), Comparable<NumberEx> {

    constructor(value: Double) : this(value as Number)

    constructor(value: Float) : this(value as Number)

    constructor(value: Int) : this(value as Number)

    constructor(value: Long) : this(value as Number)

    constructor(value: Short) : this(value as Number)

    constructor(value: Char) : this(value.code.toShort())

    constructor(value: Byte) : this(value as Number)

    constructor(value: NumberEx) : this(value.number)

    override fun compareTo(other: NumberEx): Int {
        // Ordering goes through milliseconds on both sides, not the raw numeric value.
        return number.milliseconds.compareTo(other.milliseconds)
    }

    override fun equals(other: Any?): Boolean {
        // Equal to a NumberEx or plain Number whose boxed value equals number; Int 1 and Long 1
        // differ.
        return (other as? NumberEx)?.number == number || (other as? Number) == number
    }

    override fun hashCode(): Int {
        return number.hashCode()
    }

    override fun toByte(): Byte {
        return number.toByte()
    }

    /**
     * Goes through Int, so a Double 65.9 truncates to 65 and yields 'A'.
     */
    override fun toChar(): Char {
        return number.toInt().toChar()
    }

    override fun toDouble(): Double {
        return number.toDouble()
    }

    override fun toFloat(): Float {
        return number.toFloat()
    }

    override fun toInt(): Int {
        return number.toInt()
    }

    override fun toLong(): Long {
        return number.toLong()
    }

    override fun toShort(): Short {
        return number.toShort()
    }
}
