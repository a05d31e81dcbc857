/*
 * Invoking an enum constant gives its ordinal; non-enum implementers give -1.
 */
package dev.ixbelio.utils.misc

interface InvokableEnum: Invokable<Int> {

    override fun invoke(): Int {
        return (this as? Enum<*>)?.ordinal
            ?: -1
    }
}
