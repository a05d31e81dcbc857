package dev.ixbelio.utils.observable

import dev.ixbelio.utils.delegates.IOnChangedScope2

/**
 * A value of an owner [P] that tells its observers of each new value.
 */
interface IObservable2<P, T> {

    val value: T

    /**
     * Calls [observer] once with the current value, then with every value set from now on; the
     * returned call undoes it.
     */
    fun observe(observer: IOnChangedScope2<P, T>.(T) -> Unit): () -> Unit
}
