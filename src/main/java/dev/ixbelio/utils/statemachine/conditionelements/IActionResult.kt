package dev.ixbelio.utils.statemachine.conditionelements

/** What a condition's action can lead to. */
interface IActionResult
