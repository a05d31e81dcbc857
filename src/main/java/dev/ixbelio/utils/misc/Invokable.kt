/*
 * Something called like a function to give a value of T.
 */
package dev.ixbelio.utils.misc

interface Invokable<T> {

    operator fun invoke(): T
}
