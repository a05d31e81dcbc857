/*
 * Shows one SxAdView from the layout, loaded with the vertical ad tag and with no PlaybackInfo
 * panel. Each callback looks the view up by id and passes resume, pause and release on to it,
 * pausing and releasing before the matching super call.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages.outstream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.lib.SxAdView
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot

class VerticalAdPage : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vertical, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Update Activity title
        activity?.setTitle(getString(R.string.vertical_outstream))

        // Load ad with an SxAdSlot
        requireView().findViewById<SxAdView>(R.id.advertisement).loadAd(
            SxAdSlot(getString(R.string.ad_tag_vertical))
        )

    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<SxAdView>(R.id.advertisement).onResume()
    }

    override fun onPause() {
        requireView().findViewById<SxAdView>(R.id.advertisement).onPause()
        super.onPause()
    }

    /**
     * Releasing before super.onDestroyView keeps requireView valid, because the fragment still
     * holds its view during this callback.
     */
    override fun onDestroyView() {
        requireView().findViewById<SxAdView>(R.id.advertisement).release()
        super.onDestroyView()
    }

}
