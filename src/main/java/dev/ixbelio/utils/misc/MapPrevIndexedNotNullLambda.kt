/*
 * Returns the given value unchanged and never reads the index argument.
 */
package dev.ixbelio.utils.misc

object MapPrevIndexedNotNullLambda: (Int, Any) -> Any {

    override fun invoke(index: Int, value: Any): Any {
        return value
    }
}
