/*
 * Indexed formatter that ignores the index and returns the value's toString.
 */
package dev.ixbelio.utils.misc

internal object JoinToStringIndexedLambda: (Int, Any?) -> String {

    override fun invoke(index: Int, value: Any?): String {
        return value.toString()
    }
}
