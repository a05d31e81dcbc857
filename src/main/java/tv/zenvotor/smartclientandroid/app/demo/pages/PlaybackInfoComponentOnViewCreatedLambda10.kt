package tv.zenvotor.smartclientandroid.app.demo.pages

import android.view.View
import dev.ixbelio.utils.delegates.IOnChangedScope2
import tv.zenvotor.smartclientandroid.lib.outstream.VisibilityObserverState

/**
 * Change callback that forwards each new VisibilityObserverState to the outer
 * PlaybackInfoComponent's updateVisibilityObserverState.
 */
private class PlaybackInfoComponentOnViewCreatedLambda10(
    private val thisApply: View,
    private val outer: PlaybackInfoComponent,
    private val view: View?,
): Function2<IOnChangedScope2<Any, VisibilityObserverState>, VisibilityObserverState, Unit> {
    /**
     * The change scope is not read, and neither captured view is used; only the new state reaches
     * the outer component.
     */
    override fun invoke(scope: IOnChangedScope2<Any, VisibilityObserverState>, state: VisibilityObserverState) {
        with(outer) {
            outer.updateVisibilityObserverState(state)
        }
    }
}
