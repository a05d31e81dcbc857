/*
 * Builds an SxAdView in code rather than taking it from the layout. Its configuration is a copy of
 * SxConfiguration.OUTSTREAM with a click-through handler that asks the user in a dialog before
 * going on. The view is added to the advertisement FrameLayout, loaded with an ad tag and paired
 * with a PlaybackInfo child fragment, and the adView field then carries it through resume, pause
 * and release. adView is lateinit, so onViewCreated must set it before any later callback reads
 * it.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages.outstream

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.pages.PlaybackInfo
import tv.zenvotor.smartclientandroid.lib.SxAdView
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration

class SinglePageWithConfig : Fragment() {

    private lateinit var adView: SxAdView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_single_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adView = object : SxAdView(view.context) {
            // onClickThrough returns true right away, before the user answers. The answer goes
            // back later through callback: true for Yes, and false for No or when the dialog is
            // cancelled. Each way of closing the dialog therefore invokes callback once.
            override val configuration = SxConfiguration.OUTSTREAM.copy(
                // Provide a custom ClickThrough flow
                onClickThrough = { callback ->
                    AlertDialog.Builder(context)
                        .setTitle("Custom Click Through Dialog")
                        .setMessage("Do you want to proceed?")
                        .setPositiveButton("Yes") { _, _ -> callback.invoke(true); }
                        .setNegativeButton("No") { _, _ -> callback.invoke(false); }
                        .setOnCancelListener { callback.invoke(false) }
                        .show()
                    return@copy true
                }
            )
        }.also {
            // Add SxAdView programatically
            requireView().findViewById<FrameLayout>(R.id.advertisement).addView(it)
        }

        // Load ad with an SxAdSlot
        adView.loadAd(
            SxAdSlot(getString(R.string.ad_tag0))
        )

        // Update Activity title
        activity?.setTitle(getString(R.string.single_outstream_with_config))

        // Add PlaybackInfo for the ad view
        childFragmentManager.beginTransaction().replace(
            R.id.info,
            PlaybackInfo.newInstance(adView.di)
        ).commit()
    }

    override fun onResume() {
        super.onResume()
        adView.onResume()
    }

    override fun onPause() {
        adView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        childFragmentManager.findFragmentById(R.id.info)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        adView.release()
        super.onDestroyView()
    }

}
