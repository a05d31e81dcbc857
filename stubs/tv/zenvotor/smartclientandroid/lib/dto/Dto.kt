// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.dto

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.SxSequencerRelativePosition

/** An outstream ad slot: the ad tag and the optional opener, closer and bumper. */
data class SxAdSlot(
    val adTag: String,
    val opener: String? = null,
    val closer: String? = null,
    val bumper: String? = null,
    val forceOpener: Boolean = false,
    val forceCloser: Boolean = false,
    val forceBumper: Boolean = false
)

/** An instream ad slot at a relative position of the content, with its cards. */
data class SxSequencerAdSlot(
    val adTag: String,
    val position: SxSequencerRelativePosition,
    val masterCardId: String,
    val forceMaster: Boolean,
    val slaveCardId: String,
    val forceSlave: Boolean,
    val fallbackCardId: String,
    val forceFallback: Boolean
)

enum class SxAdUseCase {
    INSTREAM, OUTSTREAM
}

enum class SxClickType {
    BROWSER, IN_APP, DISABLED
}

enum class SxEventType {
    TIME_UPDATE, CLICK
}

enum class SxConnectionType {
    WIFI, CELLULAR, ETHERNET, UNKNOWN;

    companion object {
        /** The type of the active network. */
        @Suppress("DEPRECATION")
        fun getConnectionType(context: Context): SxConnectionType =
            when ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.type) {
                ConnectivityManager.TYPE_WIFI -> WIFI
                ConnectivityManager.TYPE_MOBILE -> CELLULAR
                ConnectivityManager.TYPE_ETHERNET -> ETHERNET
                else -> UNKNOWN
            }
    }
}

enum class SxDeviceType {
    PHONE, TABLET, TV;

    companion object {
        /** TV by the UI mode, tablet from a smallest width of 600 dp on. */
        fun getDeviceType(context: Context): SxDeviceType = with(context.resources.configuration) {
            when {
                uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION -> TV
                smallestScreenWidthDp >= 600 -> TABLET
                else -> PHONE
            }
        }
    }
}

/** Size and orientation of the ad layout; -1 fills the parent. */
data class SxLayoutConfiguration(
    val width: Int,
    val height: Int,
    val orientation: SxOrientation
) {
    enum class SxOrientation {
        HORIZONTAL, VERTICAL
    }
}
