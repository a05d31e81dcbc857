// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.utils

import com.iab.omid.library.smartcliptv.adsession.ImpressionType
import tv.zenvotor.smartclientandroid.lib.dto.SxAdSlot
import tv.zenvotor.smartclientandroid.lib.dto.SxClickType
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxConnectionType
import tv.zenvotor.smartclientandroid.lib.dto.SxDeviceType

/**
 * Overrides of the SDK's settings for debugging; null keeps the SDK's own value.
 */
interface IDebugSettings {
    val configuration: SxConfiguration?
    val adSlot: SxAdSlot?
    var adTag: String?
    var adTitle: String?
    var advertiserId: String?
    var skipOffset: Int?
    var deviceType: SxDeviceType?
    var networkReachability: SxConnectionType?
    var displayWidth: Int?
    var displayHeight: Int?
    var desiredBitrate: Int?
    var desiredMimeTypes: List<String>?
    var opener: String?
    var forceOpener: Boolean?
    var closer: String?
    var forceCloser: Boolean?
    var bumper: String?
    var forceBumper: Boolean?
    var separationForOutstream: Boolean
    var useCoreAsProgressSource: Boolean
    var contentVideo: String?
    var clickType: SxClickType?
    var showMuteButton: Boolean?
    var userAgent: String?
    var omidPartnerName: String?
    var omidPartnerSdkOrAppVersion: String?
    var omidContentUri: String?
    var omidImpressionType: ImpressionType?

    companion object {
        /** The settings in force, if any. */
        var debugSettings: IDebugSettings? = null
    }
}

class DebugSettings : IDebugSettings {
    override val configuration: SxConfiguration? = null
    override val adSlot: SxAdSlot? = null
    override var adTag: String? = null
    override var adTitle: String? = null
    override var advertiserId: String? = null
    override var skipOffset: Int? = null
    override var deviceType: SxDeviceType? = null
    override var networkReachability: SxConnectionType? = null
    override var displayWidth: Int? = null
    override var displayHeight: Int? = null
    override var desiredBitrate: Int? = null
    override var desiredMimeTypes: List<String>? = null
    override var opener: String? = null
    override var forceOpener: Boolean? = null
    override var closer: String? = null
    override var forceCloser: Boolean? = null
    override var bumper: String? = null
    override var forceBumper: Boolean? = null
    override var separationForOutstream: Boolean = false
    override var useCoreAsProgressSource: Boolean = false
    override var contentVideo: String? = null
    override var clickType: SxClickType? = null
    override var showMuteButton: Boolean? = null
    override var userAgent: String? = null
    override var omidPartnerName: String? = null
    override var omidPartnerSdkOrAppVersion: String? = null
    override var omidContentUri: String? = null
    override var omidImpressionType: ImpressionType? = null

    companion object {
        /** New settings, made the ones in force. */
        fun initialize(): IDebugSettings = DebugSettings().also { IDebugSettings.debugSettings = it }
    }
}
