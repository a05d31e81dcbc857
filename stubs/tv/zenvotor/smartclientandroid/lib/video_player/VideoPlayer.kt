// Stand-in for the ad SDK (see README): only what the demo app calls. It plays no video.
package tv.zenvotor.smartclientandroid.lib.video_player

import com.google.android.exoplayer2.ui.PlayerView
import dev.ixbelio.utils.log.Log

/** An event of the SDK's video player. */
interface SxVideoPlayerEvent

enum class PlaybackState : SxVideoPlayerEvent {
    IDLE, BUFFERING, READY, ENDED
}

/**
 * The content player of an instream sequencer: the player view and the content video it shows.
 */
class InstreamExoWrapper(val playerView: PlayerView, val contentVideo: String) {

    var playWhenReady: Boolean = false
        set(value) {
            field = value
            Log.d("InstreamExoWrapper.playWhenReady = $value ($contentVideo)")
        }
}
