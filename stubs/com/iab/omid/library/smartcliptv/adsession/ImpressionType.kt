// Stand-in for the ad SDK's OMID build (see README): only what the demo app calls.
package com.iab.omid.library.smartcliptv.adsession

enum class ImpressionType {
    UNSPECIFIED, LOADED, VIEWABLE
}
