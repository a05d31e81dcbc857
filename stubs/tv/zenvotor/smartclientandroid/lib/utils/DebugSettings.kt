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

/**
 * The overrides, kept in one map so that [initialize] can clear them for whoever holds the settings.
 */
class DebugSettings : IDebugSettings {
    private val values = mutableMapOf<String, Any?>().withDefault { null }

    override val configuration: SxConfiguration? by values
    override val adSlot: SxAdSlot? by values
    override var adTag: String? by values
    override var adTitle: String? by values
    override var advertiserId: String? by values
    override var skipOffset: Int? by values
    override var deviceType: SxDeviceType? by values
    override var networkReachability: SxConnectionType? by values
    override var displayWidth: Int? by values
    override var displayHeight: Int? by values
    override var desiredBitrate: Int? by values
    override var desiredMimeTypes: List<String>? by values
    override var opener: String? by values
    override var forceOpener: Boolean? by values
    override var closer: String? by values
    override var forceCloser: Boolean? by values
    override var bumper: String? by values
    override var forceBumper: Boolean? by values
    override var separationForOutstream: Boolean
        get() = values["separationForOutstream"] == true
        set(value) = values.set("separationForOutstream", value)
    override var useCoreAsProgressSource: Boolean
        get() = values["useCoreAsProgressSource"] == true
        set(value) = values.set("useCoreAsProgressSource", value)
    override var contentVideo: String? by values
    override var clickType: SxClickType? by values
    override var showMuteButton: Boolean? by values
    override var userAgent: String? by values
    override var omidPartnerName: String? by values
    override var omidPartnerSdkOrAppVersion: String? by values
    override var omidContentUri: String? by values
    override var omidImpressionType: ImpressionType? by values

    companion object {
        /** Settings without overrides, made the ones in force: the current ones are cleared. */
        fun initialize(): IDebugSettings =
            ((IDebugSettings.debugSettings as? DebugSettings) ?: DebugSettings()).also {
                it.values.clear()
                IDebugSettings.debugSettings = it
            }
    }
}
