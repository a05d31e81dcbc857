/*
 * Function object for event-type changes: invoked with a change scope and the new SxEventType, it
 * passes the value, null included, unchanged to the component's updateEventData.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.view.View

import dev.ixbelio.utils.delegates.IOnChangedScope2

import tv.zenvotor.smartclientandroid.lib.dto.SxEventType

internal class PlaybackInfoComponentOnViewCreatedInlinedApplyLambda9(
    private val applyView: View,
    private val component: PlaybackInfoComponent,
    private val inlinedView: View
) : (IOnChangedScope2<*, SxEventType?>, SxEventType?) -> Unit {
    override fun invoke(scope: IOnChangedScope2<*, SxEventType?>, type: SxEventType?) {
        component.updateEventData(type)
    }
}
