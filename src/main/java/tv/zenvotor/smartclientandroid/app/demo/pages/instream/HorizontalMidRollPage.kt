package tv.zenvotor.smartclientandroid.app.demo.pages.instream

import android.os.Bundle
import android.view.View
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.lib.dto.SxSequencerAdSlot

/**
 * Shows instream mode with one slot in the middle of the content.
 */
class HorizontalMidRollPage : HorizontalInstreamPage() {

    override val adSlots: List<SxSequencerAdSlot>
        get() = listOf(createAdSlot(0.5))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.title_horizontal_midroll)
    }
}
