/*
 * Shows a page with two SxAdView players from the inflated layout, each loaded with its own ad
 * tag, and puts a PlaybackInfo child fragment next to each one, built from that view's di. Every
 * lifecycle callback looks both views up again by id and passes onResume, onPause and release on
 * to them, in the same order the fragment receives those calls.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages.outstream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.pages.PlaybackInfo
import tv.zenvotor.smartclientandroid.lib.SxAdView
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot

class ScrollPage : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_scroll, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Update Activity title
        activity?.setTitle(getString(R.string.single_outstream_with_background))

        // Load ad0.0s with an SxAdSlot
        requireView().findViewById<SxAdView>(R.id.advertisement1).loadAd(
            SxAdSlot(getString(R.string.ad_tag0))
        )

        // Load ad5.0s with an SxAdSlot
        requireView().findViewById<SxAdView>(R.id.advertisement2).loadAd(
            SxAdSlot(getString(R.string.ad_tag_5sec))
        )

        // Both info panels go in one transaction, so they are committed together. Each is keyed to
        // its own container id, and replace swaps out any fragment already sitting there.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.info1, PlaybackInfo.newInstance(requireView().findViewById<SxAdView>(R.id.advertisement1).di))
            .replace(R.id.info2, PlaybackInfo.newInstance(requireView().findViewById<SxAdView>(R.id.advertisement2).di))
            .commit()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<SxAdView>(R.id.advertisement1).onResume()
        requireView().findViewById<SxAdView>(R.id.advertisement2).onResume()
    }

    /**
     * Both ad views are paused before super.onPause, so they stop while the fragment is still in
     * its resumed state.
     */
    override fun onPause() {
        requireView().findViewById<SxAdView>(R.id.advertisement1).onPause()
        requireView().findViewById<SxAdView>(R.id.advertisement2).onPause()
        super.onPause()
    }

    /**
     * Releasing before super.onDestroyView keeps requireView working here, because the fragment
     * still holds its view during this callback.
     */
    override fun onDestroyView() {
        requireView().findViewById<SxAdView>(R.id.advertisement1).release()
        requireView().findViewById<SxAdView>(R.id.advertisement2).release()
        super.onDestroyView()
    }

}
