// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

interface Releasable {
    fun release()
}
