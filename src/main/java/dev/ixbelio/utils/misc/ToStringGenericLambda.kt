/*
 * Renders one property of the captured receiver as name=value; null values print as null.
 */
package dev.ixbelio.utils.misc

import kotlin.reflect.KProperty1

class ToStringGenericLambda(private val receiver: Any) : (KProperty1<Any, Any?>) -> String {

    override fun invoke(property: KProperty1<Any, Any?>): String {
        return property.name + "=" + property.get(receiver).toString()
    }
}
