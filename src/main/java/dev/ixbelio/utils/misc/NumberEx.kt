package dev.ixbelio.utils.misc

import dev.ixbelio.utils.time.duration.milliseconds

open class NumberEx(internal val internal: Number) : Number(), Comparable<NumberEx> {

    constructor(value: Double) : this(value as Number)

    constructor(value: Float) : this(value as Number)

    constructor(value: Int) : this(value as Number)

    constructor(value: Long) : this(value as Number)

    constructor(value: Short) : this(value as Number)

    /**
     * A Char is stored as its UTF-16 code, so 'A' becomes 65.
     */
    constructor(value: Char) : this(value.code.toShort())

    constructor(value: Byte) : this(value as Number)

    constructor(value: NumberEx) : this(value.internal)

    override fun compareTo(other: NumberEx): Int {
        // Ordering goes through milliseconds on both sides, not the raw numeric value.
        return internal.milliseconds.compareTo(other.milliseconds)
    }

    override fun equals(other: Any?): Boolean {
        // Equal to a NumberEx or plain Number whose boxed value equals internal; Int 1 and Long 1
        // differ.
        return (other as? NumberEx)?.internal == internal || (other as? Number) == internal
    }

    override fun hashCode(): Int {
        return internal.hashCode()
    }

    override fun toByte(): Byte {
        return internal.toByte()
    }

    override fun toChar(): Char {
        return internal.toInt().toChar()
    }

    override fun toDouble(): Double {
        return internal.toDouble()
    }

    override fun toFloat(): Float {
        return internal.toFloat()
    }

    override fun toInt(): Int {
        return internal.toInt()
    }

    override fun toLong(): Long {
        return internal.toLong()
    }

    override fun toShort(): Short {
        return internal.toShort()
    }
}
