/*
 * Slave subclass implementing IData, adding no members of its own.
 */
package dev.ixbelio.utils.statemachine.conditionelements

abstract class Data : Slave(), IData
