package dev.ixbelio.utils.statemachine.conditionelements

import kotlin.reflect.KClass

/** A master element that stands for every element of its [type]. */
interface IGroup<T : Any> : IMaster {
    val type: KClass<T>
}

abstract class Group<T : Any>(override val type: KClass<T>) : IGroup<T>
