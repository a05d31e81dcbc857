/*
 * Adapts a change callback into a function object: invoked with a change scope and the new
 * SxPublicAd, it hands the ad to the component's updateAdData so the shown ad data follows each
 * change.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.view.View

import dev.ixbelio.utils.delegates.IOnChangedScope2

import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAd

internal class PlaybackInfoComponentOnViewCreatedInlinedApplyLambda8(
    private val applyView: View,
    private val component: PlaybackInfoComponent,
    private val inlinedView: View
) : (IOnChangedScope2<*, SxPublicAd>, SxPublicAd) -> Unit {
    override fun invoke(scope: IOnChangedScope2<*, SxPublicAd>, ad: SxPublicAd) {
        component.updateAdData(ad)
    }
}
