/*
 * A text view that shows a label on a state-coloured background and, when given a nonzero
 * duration, switches to the inactive colour after that delay. configureJobState cancels any
 * pending switch, applies the label and colour, and schedules a new switch in the caller's scope.
 * The pending switch is held in hideJob, so each call replaces the previous one.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.time.duration.IDurationEx
import dev.ixbelio.utils.time.duration.milliseconds
import dev.ixbelio.utils.time.duration.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import tv.zenvotor.smartclientandroid.app.demo.R

class JobStateIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    companion object {

        enum class State(@ColorRes val colorRes: Int) {
            POSITIVE(R.color.textState_static),
            ACTIVE(R.color.textState_active),
            INACTIVE(R.color.textState_inactive)
        }

        /**
         * The zero default means no switch is scheduled, and the colour stays until the next
         * configureJobState call.
         */
        val STATIC_VISIBLE = 0.milliseconds
    }

    private var hideJob: Job? = null

    fun configureJobState(
        label: String,
        positiveDuration: IDurationEx = STATIC_VISIBLE,
        scope: CoroutineScope,
        state: State = State.POSITIVE
    ) {
        // Cancelling first stops an earlier delayed switch from overwriting this call's colour
        // after it is set.
        hideJob?.cancel()
        setText(label)
        setBackgroundResource(state.colorRes)
        if (positiveDuration.notZero) {
            hidePositiveIn(positiveDuration, scope)
        }
    }

    private fun hidePositiveIn(duration: IDurationEx, scope: CoroutineScope) {
        // Only the background changes after the delay; the label text stays as set.
        hideJob = scope.launchEx(delay = duration.toDuration()) {
            setBackgroundResource(State.INACTIVE.colorRes)
        }
    }

}
