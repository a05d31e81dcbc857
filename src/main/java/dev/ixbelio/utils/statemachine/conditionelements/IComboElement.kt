package dev.ixbelio.utils.statemachine.conditionelements

/**
 * Element of a condition basket or an input element, led by its [master].
 */
interface IComboElement : IConditionElement {

    val master: IMaster

    val hasEvent: Boolean get() = master is IEvent

    val hasEventGroup: Boolean get() = master is IEventGroup<*>

    val hasState: Boolean get() = master is IState

    val hasStateGroup: Boolean get() = master is IStateGroup<*>
}

/**
 * A master element is a combo element of its own.
 */
interface IMaster : IComboElement {
    override val master: IMaster get() = this
}

fun getCombo(master: IMaster): IComboElement = master

/**
 * Whether match logging is suppressed for this element; only events can suppress it.
 */
val IConditionElement?.noLogging: Boolean
    get() = (this as? IEvent)?.noLogging ?: false
