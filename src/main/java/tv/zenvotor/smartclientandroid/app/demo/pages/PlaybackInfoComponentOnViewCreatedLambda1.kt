/*
 * Change callback for a Long value: each new position is paired with the current videoDuration
 * value of the outer component and passed to updateVideoTimes.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.view.View
import dev.ixbelio.utils.delegates.IOnChangedScope2

private class PlaybackInfoComponentOnViewCreatedLambda1(
    private val thisApply: View,
    private val outer: PlaybackInfoComponent,
    private val view: View?,
): Function2<IOnChangedScope2<Any, Long>, Long, Unit> {
    override fun invoke(scope: IOnChangedScope2<Any, Long>, position: Long) {
        outer.updateVideoTimes(
            position,
            outer.videoDuration.value)
    }
}
