// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.dto

import com.iab.omid.library.smartcliptv.adsession.ImpressionType

/**
 * How ads are shown. A click-through asks [onClickThrough] (ad views) or [clickThroughListener]
 * (sequencers) with a callback for the user's answer; true means the app handles it.
 */
data class SxConfiguration(
    /** String resource id of the ad title, 0 for none. */
    val title: Int = 0,
    val ifa: String = "",
    val skipAdDuration: Int = 0,
    val desiredBitrate: Int = 0,
    val desiredMimeTypes: List<String> = listOf("video/mp4"),
    val clickType: SxClickType = SxClickType.BROWSER,
    val showMuteToggleButton: Boolean = true,
    val userAgent: String = "",
    val omidConfig: OmidConfig = OmidConfig(),
    var layoutConfiguration: SxLayoutConfiguration? = null,
    var clickThroughListener: ((callback: (Boolean) -> Unit) -> Boolean)? = null,
    val onClickThrough: ((callback: (Boolean) -> Unit) -> Boolean)? = null
) {

    data class OmidConfig(
        val partnerName: String? = null,
        val partnerSdkOrAppVersion: String? = null,
        val contentUri: String? = null,
        val impressionType: ImpressionType = ImpressionType.UNSPECIFIED
    )

    companion object {
        val INSTREAM = SxConfiguration()
        val OUTSTREAM = SxConfiguration()
    }
}
