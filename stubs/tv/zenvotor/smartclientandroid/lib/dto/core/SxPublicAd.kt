// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.dto.core

/** The public data of an ad, as far as the demo shows it. */
data class SxPublicAd(val info: Info) {

    data class Info(val header: Header?)

    data class Header(val type: String)
}
