/*
 * Base class for concrete states, which match only themselves through IState.
 */
package dev.ixbelio.utils.statemachine.conditionelements

abstract class State: Single(), IState
