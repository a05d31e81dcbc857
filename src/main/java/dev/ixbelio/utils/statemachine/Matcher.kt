package dev.ixbelio.utils.statemachine

/**
 * Matches input elements against conditions.
 */
interface Matcher {

    /**
     * Receiver of every match and of the conditions and actions run by it.
     */
    interface IMatchScope
}
