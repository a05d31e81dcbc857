package dev.ixbelio.utils.delegates

/**
 * Receiver of a change callback of an owner [P]: the value before the change.
 */
interface IOnChangedScope2<P, T> {
    val previous: T
}
