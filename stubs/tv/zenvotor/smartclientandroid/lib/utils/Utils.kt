// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.utils

import android.view.View
import dev.ixbelio.utils.observable.IObservable2
import dev.ixbelio.utils.observable.Observable2

/** When set, the app ignores override configurations (font scale and the like). */
var blockApplyOverrideConfiguration = false

fun Any?.asUnit() = Unit

fun View.toGone() {
    visibility = View.GONE
}

fun View.toVisible() {
    visibility = View.VISIBLE
}

/** The tracking tags an ad fired, newest last. */
class TrackerRecorder {
    val tagObservable: IObservable2<Any, List<String>> = Observable2(emptyList())
}
