@file:JvmName("SinglePageTestKt")

package tv.zenvotor.smartclientandroid.app.demo

/**
 * Builds a full resource id, e.g. "exo_state" becomes
 * "tv.zenvotor.smartclientandroid.app.demo:id/exo_state".
 */
val String.resId: String
    get() = "tv.zenvotor.smartclientandroid.app.demo:id/" + this
