/*
 * Fragment page that plays a content video with instream ads run by an SxSequencer. The
 * InstreamExoWrapper and sequencer are built on first use through getters over nullable fields,
 * first in onViewCreated, and dropped in onDestroyView, so each new view gets its own pair.
 * Subclasses change the video, slots and configuration through the open members, which the
 * sequencer reads once when it is built.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages.instream

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.exoplayer2.ui.PlayerView

import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope

import kotlinx.coroutines.launch

import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.pages.PlaybackInfo
import tv.zenvotor.smartclientandroid.lib.SxSequencer
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxSequencerAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerRelativePosition
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings
import tv.zenvotor.smartclientandroid.lib.video_player.InstreamExoWrapper

/**
 * Shows instream mode with four slots and horizontal layout config.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class HorizontalInstreamPage : Fragment() {

    /**
     * Scope on which the click-through listener launches its dialog.
     */
    val mainScope = MainCoroutineScope()

    /**
     * Backing fields for the getters below; null means the object has not been built for the
     * current view.
     */
    private var viewPlayerWrapper: InstreamExoWrapper? = null
    private var viewSequencer: SxSequencer? = null

    /**
     * Reads the view with !!, so the first access must come after onCreateView. It first happens
     * in onViewCreated, when the sequencer is built. Kept until the view is destroyed.
     */
    private val playerWrapper: InstreamExoWrapper
        get() = viewPlayerWrapper ?: InstreamExoWrapper(
            view!!.findViewById<PlayerView>(R.id.playerView),
            contentVideo
        ).also { viewPlayerWrapper = it }

    /**
     * Built on first use in onViewCreated. It reads adSlots and configuration once, so later
     * changes to those getters have no effect on it. Released with the view: a view made again
     * (back from Settings or Info) gets a new one.
     */
    private val sequencer: SxSequencer
        get() = viewSequencer ?: SxSequencer(playerWrapper, adSlots, configuration).also { viewSequencer = it }

    /**
     * Uses the debug settings' contentVideo if set, else the bunny_mid string resource.
     */
    protected open val contentVideo
        get(): String = IDebugSettings.debugSettings?.contentVideo?.toString()
            ?: getString(R.string.bunny_mid)

    /**
     * Four slots at relative positions 0.0, 0.33, 0.66 and 1.0, each from createAdSlot so a
     * subclass can change slot contents alone.
     */
    protected open val adSlots: List<SxSequencerAdSlot>
        get() = listOf(
            createAdSlot(0.0),
            createAdSlot(0.33),
            createAdSlot(0.66),
            createAdSlot(1.0)
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.page_horizontal_instream, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(R.string.title_horizontal_instream)

        // First use of sequencer, which also builds the wrapper from the inflated view; the
        // sequencer then goes to the PlaybackInfo child fragment.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.playbackInfoContainer,
                PlaybackInfo.newInstance(sequencer)
            )
            .commit()

        playerWrapper.playWhenReady = true
    }

    /**
     * Same ad tag and master, slave and fallback card ids for every slot; only the position
     * varies.
     */
    protected open fun createAdSlot(position: Double): SxSequencerAdSlot {
        return SxSequencerAdSlot(
            getString(R.string.ad_tag0),
            SxSequencerRelativePosition(position),
            getString(R.string.instream_card_id_master),
            false,
            getString(R.string.instream_card_id_slave),
            false,
            getString(R.string.instream_card_id_fallback),
            false
        )
    }

    /**
     * Modifies the SxConfiguration.INSTREAM object in place and returns it, with a horizontal
     * layout and a click-through listener.
     */
    protected open val configuration: SxConfiguration
        get() = SxConfiguration.INSTREAM.also {
            it.layoutConfiguration = SxLayoutConfiguration(
                -1,
                0,
                SxLayoutConfiguration.SxOrientation.HORIZONTAL
            )
            // Shows a dialog and reports the answer through callback: Yes gives true, No or cancel
            // gives false. Returns true at once, before the user answers.
            it.clickThroughListener = { callback: (ok: Boolean) -> Unit ->
                mainScope.launch {
                    AlertDialog.Builder(context)
                        .setTitle("Custom Click Through Dialog")
                        .setMessage("Do you want to proceed?")
                        .setPositiveButton("Yes") { _, _ -> callback(true) }
                        .setNegativeButton("No") { _, _ -> callback(false) }
                        .setOnCancelListener { callback(false) }
                        .show()
                }
                true
            }
        }

    override fun onResume() {
        super.onResume()
        playerWrapper.playWhenReady = true
    }

    override fun onPause() {
        playerWrapper.playWhenReady = false
        super.onPause()
    }

    override fun onDestroyView() {
        // Release comes before clearing the fields, so the next onViewCreated builds a fresh
        // sequencer and a wrapper bound to the new PlayerView.
        sequencer.release()
        viewSequencer = null
        viewPlayerWrapper = null
        super.onDestroyView()
    }
}
