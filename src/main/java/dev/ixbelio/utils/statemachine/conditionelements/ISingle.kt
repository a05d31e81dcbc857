package dev.ixbelio.utils.statemachine.conditionelements

/** A master element that stands for itself: an event, a state or an external. */
interface ISingle : IMaster

abstract class Single : ISingle
