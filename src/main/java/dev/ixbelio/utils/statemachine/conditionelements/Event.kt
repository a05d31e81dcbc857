/*
 * Single element implementing IEvent, whose noLogging flag defaults to false.
 */
package dev.ixbelio.utils.statemachine.conditionelements

abstract class Event(
    override val noLogging: Boolean = false
) : Single(), IEvent
