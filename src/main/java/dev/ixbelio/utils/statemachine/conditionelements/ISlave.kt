package dev.ixbelio.utils.statemachine.conditionelements

/** An element that goes with a master: data or a data type. */
interface ISlave : IConditionElement

abstract class Slave : ISlave
