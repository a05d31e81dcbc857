/*
 * Demo page that plays a content video in instream mode with ad slots, using the older delegate
 * API. When its view is made, it builds an SxInstreamPlayerDelegate from the player view, the
 * content video, the slots and the configuration. It keeps the delegate in a field and hands it to
 * a PlaybackInfo panel as that panel's di. The delegate then follows the fragment: it is resumed
 * and paused with it and released with the view. The open members let subclasses change the video,
 * the slots and the configuration.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages.instream

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ui.PlayerView
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.pages.PlaybackInfo
import tv.zenvotor.smartclientandroid.lib.SxInstreamPlayerDelegate
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxSequencerAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerRelativePosition
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings

/**
 * Shows instream mode with four slots and horizontal layout config on the older
 * SxInstreamPlayerDelegate API.
 */
@Deprecated("Can be removed when SxInstreamPlayerDelegate is removed from the lib.")
open class HorizontalInstreamPageDeprecated : Fragment() {

    /**
     * Set only while the view exists, so onResume, onPause and onDestroyView do nothing without
     * it.
     */
    private var delegate: SxInstreamPlayerDelegate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.page_horizontal_instream, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.title_horizontal_instream_deprecated)
        // The local shadows the field; also stores the same instance in the field for the
        // lifecycle calls.
        val delegate = SxInstreamPlayerDelegate(
            view.findViewById<PlayerView>(R.id.playerView),
            getContentVideo(),
            createAdSlots(),
            configuration
        ).also { delegate = it }
        // replace swaps whatever the container holds, so a view made again gets one panel, bound
        // to the new delegate.
        childFragmentManager.beginTransaction()
            .replace(R.id.playbackInfoContainer, PlaybackInfo.newInstance(delegate))
            .commit()
    }

    override fun onResume() {
        super.onResume()
        delegate?.onResume()
    }

    override fun onPause() {
        // Paused before super, while onResume resumes after super.
        delegate?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Released before the field is cleared, so no later lifecycle call reaches a released
        // delegate.
        delegate?.release()
        delegate = null
        super.onDestroyView()
    }

    /**
     * A content video from debug settings, when set, takes priority over the bundled resource.
     */
    open fun getContentVideo(): String =
        IDebugSettings.debugSettings?.contentVideo ?: getString(R.string.bunny_mid)

    /**
     * Four slots at relative positions 0.0, 0.33, 0.66 and 1.0.
     */
    open fun createAdSlots(): List<SxSequencerAdSlot> = listOf(0.0, 0.33, 0.66, 1.0).map(::createAdSlot)

    open fun createAdSlot(position: Double) = SxSequencerAdSlot(
        getString(R.string.ad_tag0),
        SxSequencerRelativePosition(position),
        getString(R.string.instream_card_id_master),
        false,
        getString(R.string.instream_card_id_slave),
        false,
        getString(R.string.instream_card_id_fallback),
        false
    )

    /**
     * SxConfiguration.INSTREAM with the horizontal layout and the custom click-through dialog.
     */
    open val configuration: SxConfiguration
        get() = SxConfiguration.INSTREAM.also {
            // Each read of configuration sets the layout and the listener on what
            // SxConfiguration.INSTREAM gives.
            it.layoutConfiguration = SxLayoutConfiguration(-1, 0, SxLayoutConfiguration.SxOrientation.HORIZONTAL)
            // Shows a yes/no dialog and returns true at once; the user's choice reaches callback
            // later, and dismissing the dialog counts as no.
            it.clickThroughListener = { callback: (ok: Boolean) -> Unit ->
                AlertDialog.Builder(context)
                    .setTitle("Custom Click Through Dialog")
                    .setMessage("Do you want to proceed?")
                    .setPositiveButton("Yes") { _, _ -> callback(true) }
                    .setNegativeButton("No") { _, _ -> callback(false) }
                    .setOnCancelListener { callback(false) }
                    .show()
                true
            }
        }
}
