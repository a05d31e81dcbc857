/*
 * Shows one SxAdView from the layout, loaded with a single ad tag, and a PlaybackInfo child
 * fragment built from its di in the info container. The lifecycle callbacks pass resume, pause and
 * release on to the ad view. On teardown the info fragment is removed first, and then the ad view
 * is released.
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

class SinglePage : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_single, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load ad with an SxAdSlot
        requireView().findViewById<SxAdView>(R.id.advertisement).loadAd(
            SxAdSlot(getString(R.string.ad_tag0))
        )

        // Update Activity title
        activity?.setTitle(getString(R.string.single_outstream))

        // Add PlaybackInfo for the ad view
        childFragmentManager
            .beginTransaction()
            .replace(R.id.info, PlaybackInfo.newInstance(requireView().findViewById<SxAdView>(R.id.advertisement).di))
            .commit()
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
     * commitAllowingStateLoss lets the removal go through even if the fragment's state has already
     * been saved by the time the view is destroyed. The let skips the transaction when no fragment
     * is in R.id.info.
     */
    override fun onDestroyView() {
        childFragmentManager.findFragmentById(R.id.info)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        requireView().findViewById<SxAdView>(R.id.advertisement).release()
        super.onDestroyView()
    }

}
