package dev.ixbelio.utils.statemachine

/**
 * State machine settings shared by all its elements.
 */
abstract class MachineEx {

    companion object {

        enum class DebugLevel {
            NONE, INFO, DEBUG
        }

        /** Matches are logged only above [DebugLevel.INFO]. */
        var debugLevel: DebugLevel = DebugLevel.NONE
    }
}
