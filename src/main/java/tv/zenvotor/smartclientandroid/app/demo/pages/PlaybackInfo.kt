package tv.zenvotor.smartclientandroid.app.demo.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi

/**
 * Panel with the debug values of one ad view or sequencer, shown by a [PlaybackInfoComponent]
 * bound to its di while the panel's view exists. The di goes with the view: its owner releases it
 * then, and a view made again stays empty until the page binds a new panel.
 */
class PlaybackInfo : Fragment() {

    private var di: IKoinDi? = null

    private var component: PlaybackInfoComponent? = null

    companion object {
        fun newInstance(di: IKoinDi) = PlaybackInfo().also { it.di = di }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.playback_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component = di?.let { PlaybackInfoComponent(it) }?.also { it.onViewCreated(view) }
    }

    override fun onDestroyView() {
        component?.release()
        component = null
        di = null
        super.onDestroyView()
    }
}
