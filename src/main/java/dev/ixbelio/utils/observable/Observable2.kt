/*
 * Holds a value and calls every observer on each set, passing the new value and a scope that names
 * the old one. Observing also calls the observer at once with the current value.
 */
package dev.ixbelio.utils.observable

import dev.ixbelio.utils.delegates.IOnChangedScope2
import dev.ixbelio.utils.misc.asUnit
import java.util.concurrent.CopyOnWriteArrayList

class Observable2<P, T>(initial: T) : IObservable2<P, T> {

    private val observers = CopyOnWriteArrayList<IOnChangedScope2<P, T>.(T) -> Unit>()

    override var value: T = initial
        set(new) {
            // Built from field before the field changes, so previous holds the old value.
            val scope = changedFrom(field)
            field = new
            observers.forEach { it(scope, new) }
        }

    override fun observe(observer: IOnChangedScope2<P, T>.(T) -> Unit): () -> Unit {
        observers.add(observer)
        val current = value
        observer(changedFrom(current), current)
        return { observers.remove(observer).asUnit() }
    }

    private fun changedFrom(old: T) = object : IOnChangedScope2<P, T> {
        override val previous = old
    }
}
