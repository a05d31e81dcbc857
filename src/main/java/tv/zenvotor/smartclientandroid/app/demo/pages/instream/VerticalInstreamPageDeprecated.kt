/*
 * Vertical page on the HorizontalInstreamPageDeprecated base. It overrides the base's slot list,
 * slot builder, configuration and content video with vertical values: three slots at relative
 * positions 0.0, 0.5 and 1.0 using the vertical ad tag, a vertical layout, the vertical demo
 * video, and its own title.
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
@Deprecated("Can be removed when SxInstreamPlayerDelegate is removed from the lib.")
class VerticalInstreamPageDeprecated: HorizontalInstreamPageDeprecated() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super so this title replaces whatever the base set.
        activity?.title = getString(R.string.title_vertical_instream_deprecated)
    }

    /**
     * Returns a new list per call; each slot goes through createAdSlot below.
     */
    override fun createAdSlots(): List<SxSequencerAdSlot> {
        return listOf(
            createAdSlot(0.0),
            createAdSlot(0.5),
            createAdSlot(1.0)
        )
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
            // Whatever super.configuration set stays except layoutConfiguration, which is replaced
            // with a vertical one.
            it.layoutConfiguration = SxLayoutConfiguration(
                -1,
                -1,
                SxLayoutConfiguration.SxOrientation.VERTICAL
            )
        }

    override fun getContentVideo(): String {
        return getString(R.string.demo_video_vertical)
    }
}
