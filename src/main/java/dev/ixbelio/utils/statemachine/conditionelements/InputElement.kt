/*
 * Immutable pair of an event element and a state element, printed as IE(event, state).
 */
package dev.ixbelio.utils.statemachine.conditionelements

data class InputElement(
    override val event: IComboElement,
    override val state: IComboElement
): IInputElement {

    override fun toString(): String {
        return "IE($event, $state)"
    }
}
