/*
 * Vertical variant of HorizontalInstreamPage: it swaps in the vertical demo video, three slots
 * with the vertical ad tag, a vertical layout and its own title, and keeps the base lifecycle and
 * click-through dialog.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages.instream

import android.os.Bundle
import android.view.View

import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxLayoutConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxSequencerAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerRelativePosition

/**
 * Shows instream mode with three slots and vertical layout config.
 */
class VerticalInstreamPage: HorizontalInstreamPage() {

    /**
     * Always the vertical demo video; the base's debug-settings override is not consulted.
     */
    override val contentVideo: String
        get() = getString(R.string.demo_video_vertical)

    override val adSlots
        get() = listOf(
            createAdSlot(0.0),
            createAdSlot(0.5),
            createAdSlot(1.0)
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super, which has already set the horizontal title, so this one stays.
        activity?.title = getString(R.string.title_vertical_instream)
    }

    override fun createAdSlot(position: Double): SxSequencerAdSlot {
        return SxSequencerAdSlot(
            getString(R.string.ad_tag_vertical),
            SxSequencerRelativePosition(position),
            getString(R.string.instream_card_id_master),
            false,
            getString(R.string.instream_card_id_slave),
            false,
            getString(R.string.instream_card_id_fallback),
            false
        )
    }

    override val configuration: SxConfiguration
        get() = super.configuration.also {
            // super.configuration still sets the click-through listener; only the layout set there
            // is replaced.
            it.layoutConfiguration = SxLayoutConfiguration(
                -1,
                -1,
                SxLayoutConfiguration.SxOrientation.VERTICAL
            )
        }
}
