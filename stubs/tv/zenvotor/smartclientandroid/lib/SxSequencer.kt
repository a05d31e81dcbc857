// Stand-in for the ad SDK (see README): only what the demo app calls. It fetches no ad and plays
// no video.
package tv.zenvotor.smartclientandroid.lib

import com.google.android.exoplayer2.ui.PlayerView
import dev.ixbelio.utils.log.Log
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxSequencerAdSlot
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable
import tv.zenvotor.smartclientandroid.lib.video_player.InstreamExoWrapper

/**
 * Plays instream [adSlots] around the content of [playerWrapper]. A click on the player view asks
 * [configuration]'s clickThroughListener.
 */
open class SxSequencer(
    val playerWrapper: InstreamExoWrapper,
    val adSlots: List<SxSequencerAdSlot>,
    val configuration: SxConfiguration,
    private val koinDi: KoinDi = KoinDi(SxAdUseCase.INSTREAM)
) : IKoinDi by koinDi, Releasable {

    init {
        Log.d("SxSequencer(${adSlots.map { it.position.position }}, ${configuration.layoutConfiguration})")
        playerWrapper.playerView.setOnClickListener {
            Log.d("SxSequencer click-through")
            configuration.clickThroughListener?.invoke { proceed ->
                Log.d("SxSequencer click-through answered $proceed")
            }
        }
    }

    override fun release() {
        Log.d("SxSequencer.release()")
        koinDi.release()
    }
}

/**
 * The older instream API: builds its own player wrapper and follows the page's resume and pause.
 */
@Deprecated("Use SxSequencer.")
class SxInstreamPlayerDelegate(
    playerView: PlayerView,
    contentVideo: String,
    adSlots: List<SxSequencerAdSlot>,
    configuration: SxConfiguration
) : SxSequencer(InstreamExoWrapper(playerView, contentVideo), adSlots, configuration) {

    fun onResume() {
        playerWrapper.playWhenReady = true
    }

    fun onPause() {
        playerWrapper.playWhenReady = false
    }
}
