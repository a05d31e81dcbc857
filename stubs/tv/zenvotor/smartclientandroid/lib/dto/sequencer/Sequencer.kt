// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.dto.sequencer

/** Where an instream ad slot plays: 0.0 before the content, 1.0 after it. */
data class SxSequencerRelativePosition(val position: Double)

enum class InstreamState {
    Inactive, Active
}

enum class InstreamEvent {
    Start, Stop
}
