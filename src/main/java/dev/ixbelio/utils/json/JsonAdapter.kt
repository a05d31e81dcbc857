package dev.ixbelio.utils.json

/**
 * A type written to and read from a JSON string; subclasses mark both methods for Moshi.
 */
abstract class JsonAdapter<T> {

    abstract fun toJson(value: T): String

    abstract fun fromJson(json: String): T
}
