// Stand-in for the ad SDK (see README): only what the demo app calls. It fetches no ad and plays
// no video: it shows the ad tag of its slot.
package tv.zenvotor.smartclientandroid.lib

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import dev.ixbelio.utils.log.Log
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable

/**
 * An outstream ad view. A click on it asks [configuration]'s onClickThrough.
 */
open class SxAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Releasable {

    open val configuration: SxConfiguration = SxConfiguration.OUTSTREAM

    private val koinDi = KoinDi(SxAdUseCase.OUTSTREAM)

    /** The Koin of this ad view, with its debug observables. */
    val di: IKoinDi = koinDi

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        text = "Ad"
    }

    init {
        setBackgroundColor(Color.DKGRAY)
        minimumHeight = (120 * resources.displayMetrics.density).toInt()
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener {
            Log.d("SxAdView click-through")
            val handled = configuration.onClickThrough?.invoke { proceed ->
                Log.d("SxAdView click-through answered $proceed")
            } ?: false
            if (!handled) Log.d("SxAdView click-through left to the SDK")
        }
    }

    fun loadAd(adSlot: SxAdSlot) {
        Log.d("SxAdView.loadAd(${adSlot.adTag})")
        label.text = "Ad: ${adSlot.adTag}"
    }

    fun onResume() = Log.d("SxAdView.onResume()")

    fun onPause() = Log.d("SxAdView.onPause()")

    override fun release() {
        Log.d("SxAdView.release()")
        koinDi.release()
    }
}
