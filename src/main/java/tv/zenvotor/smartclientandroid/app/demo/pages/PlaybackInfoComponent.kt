/*
 * Mirrors ad playback and SDK internals into a debug panel of text views and job-state indicators.
 * Every dependency is resolved from the Koin container that the class reaches through the
 * delegated IKoinDi. onViewCreated stores the view, shows or hides widgets by use case, and
 * subscribes to each observable, keeping the functions those subscriptions return. Each update
 * launches on the shared main scope before touching a view. release invokes the kept functions and
 * cancels that scope, so onViewCreated must run first for the updates to find their view.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.view.View
import android.widget.TextView
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.observable.IObservable2
import dev.ixbelio.utils.observable.Observable2
import dev.ixbelio.utils.time.base.times
import dev.ixbelio.utils.time.duration.IDurationEx
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.di.KoinDiCounter
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAd
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamEvent
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamState
import tv.zenvotor.smartclientandroid.lib.outstream.VisibilityObserverState
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable
import tv.zenvotor.smartclientandroid.lib.utils.TrackerRecorder
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.toGone
import tv.zenvotor.smartclientandroid.lib.utils.toVisible
import tv.zenvotor.smartclientandroid.lib.video_player.PlaybackState
import tv.zenvotor.smartclientandroid.lib.video_player.SxVideoPlayerEvent

/**
 * Delegating IKoinDi to the constructor argument lets inject and get below resolve from that
 * container without a separate Koin reference.
 */
class PlaybackInfoComponent(di: IKoinDi) : IKoinDi by di, Releasable {

    private val useCase by inject<SxAdUseCase>()
    /**
     * Read as milliseconds by updateVideoTimes, which divides by 1000 for display; the duration
     * observer below reads this value's current state.
     */
    internal val videoPosition by inject<IObservable2<Any, Long>>(named("position"))
    internal val videoDuration by inject<IObservable2<Any, Long>>(named("duration"))
    private val videoPositionToCore by inject<IObservable2<Any, Float>>(named("positionToCore"))
    private val videoDurationToCore by inject<IObservable2<Any, Float>>(named("durationToCore"))
    private val videoPositionFromCore by inject<IObservable2<Any, Float>>(named("positionFromCore"))
    private val videoDurationFromCore by inject<IObservable2<Any, Float>>(named("durationFromCore"))
    private val volumeToCore by inject<IObservable2<Any, Float>>(named("volumeToCore"))
    private val muteToCore by inject<IObservable2<Any, Boolean>>(named("muteToCore"))
    private val videoPlayerEvents by inject<IObservable2<Any, SxVideoPlayerEvent>>(TypeQualifier(SxVideoPlayerEvent::class))
    private val publicAds by inject<IObservable2<Any, SxPublicAd>>(TypeQualifier(SxPublicAd::class))
    private val eventTypes by inject<IObservable2<Any, SxEventType>>(TypeQualifier(SxEventType::class))

    /**
     * Only the outstream use case resolves the shared observable; otherwise a local one fixed at
     * INACTIVE is built, so the observe call in onViewCreated works for every use case. Being
     * lazy, useCase is read on first access.
     */
    private val debugVisibilityObserverStates by lazy {
        if (useCase == SxAdUseCase.OUTSTREAM)
            get<IObservable2<Any, VisibilityObserverState>>(TypeQualifier(VisibilityObserverState::class))
        else Observable2<Any, VisibilityObserverState>(VisibilityObserverState.INACTIVE)
    }

    private val timeUpdateCounter by inject<IObservable2<Any, Int>>(named("TimeUpdateCounter"))
    private val eventRequesterCounter by inject<IObservable2<Any, Int>>(named("EventRequesterCounter"))

    /**
     * Instream-only dependency; other use cases get a local counter stuck at 0, keeping the
     * subscription list uniform.
     */
    private val checkJobCounter by lazy {
        if (useCase == SxAdUseCase.INSTREAM) get<IObservable2<Any, Int>>(named("CheckJobCounter"))
        else Observable2<Any, Int>(0)
    }

    /**
     * Same pattern: non-instream use cases see a constant Inactive state.
     */
    private val debugSequencerState by lazy {
        if (useCase == SxAdUseCase.INSTREAM) get<IObservable2<Any, InstreamState>>(TypeQualifier(InstreamState::class))
        else Observable2<Any, InstreamState>(InstreamState.Inactive)
    }

    /**
     * Non-instream use cases get a local observable holding null, which the null-skipping observer
     * ignores.
     */
    private val debugSequenceEvent by lazy {
        if (useCase == SxAdUseCase.INSTREAM) get<IObservable2<Any, InstreamEvent?>>(TypeQualifier(InstreamEvent::class))
        else Observable2<Any, InstreamEvent?>(null)
    }

    private val trackerRecorder by inject<TrackerRecorder>()

    /**
     * Shared by every update and passed on to the indicators; release cancels it, after which no
     * further launches run.
     */
    internal val mainScope by lazy {
        get<MainCoroutineScope>()
    }

    private lateinit var view: View
    /**
     * Null until onViewCreated runs; release skips it while null.
     */
    private var jobs: List<() -> Unit>? = null
    /**
     * Last shown sequencer state, written only inside coroutines on mainScope.
     */
    private var prevState: InstreamState? = null

    fun onViewCreated(view: View) {

        this.view = view

        // The visibility indicator appears for non-instream use cases, while the three sequencer
        // widgets below appear only for instream.
        view.findViewById<JobStateIndicator>(R.id.visibility_indicator).apply {
            if (useCase == SxAdUseCase.INSTREAM) toGone() else toVisible()
        }

        view.findViewById<JobStateIndicator>(R.id.check_job_state).apply {
            if (useCase == SxAdUseCase.INSTREAM) toVisible() else toGone()
        }

        view.findViewById<TextView>(R.id.sequencer_state).apply {
            if (useCase == SxAdUseCase.INSTREAM) toVisible() else toGone()
        }

        view.findViewById<TextView>(R.id.sequencer_event).apply {
            if (useCase == SxAdUseCase.INSTREAM) toVisible() else toGone()
        }

        // Captured once so the tracker and DI-counter lambdas launch on the same scope instance.
        val scope = mainScope

        // Each observe call returns a function that release later invokes; the position and
        // duration observers each pair the new value with the other's current value.
        jobs = listOf(

            videoPosition.observe { updateVideoTimes(it, videoDuration.value) },
            videoDuration.observe { updateVideoTimes(videoPosition.value, it) },
            videoPositionToCore.observe { updateVideoTimesCore() },
            videoPositionFromCore.observe { updateVideoTimesCore() },
            volumeToCore.observe { updateVolumeAndMute() },
            muteToCore.observe { updateVolumeAndMute() },
            videoPlayerEvents.observe { event -> (event as? PlaybackState)?.let { updateVideoState(it) } },
            publicAds.observe { updateAdData(it) },
            eventTypes.observe { updateEventData(it) },
            debugVisibilityObserverStates.observe { updateVisibilityObserverState(it) },
            timeUpdateCounter.observe { updateTimeUpdateIndicator(it) },
            eventRequesterCounter.observe { updateEventRequesterState(it) },
            checkJobCounter.observe { updateCheckJobStateIndicator(it) },
            debugSequencerState.observe { updateSequencerState(it) },
            debugSequenceEvent.observe { event -> event?.let { updateSequencerEvent(it) } },
            trackerRecorder.tagObservable.observe { tag ->
                scope.launch {
                    // Posted to the main scope because the tag observable may emit off the main
                    // thread.
                    view.findViewById<TextView>(R.id.tracker_tags).text = tag.toString()
                }
            },

            KoinDiCounter.update { created, released ->
                scope.launch {
                    // Shows how many DI containers were created versus released, e.g. "DI: 3/2".
                    view.findViewById<TextView>(R.id.koin_di_counter).text = "DI: $created/$released"
                }
            }
        )
    }

    /**
     * Clamps display values: position -200 becomes 0.0, duration 90000 becomes 90.0, and any
     * negative duration shows as -1.0.
     */
    internal fun updateVideoTimes(position: Long, duration: Long) {
        mainScope.launch {
            view.findViewById<TextView>(R.id.exo_times).text =
                view.context.getString(
                    R.string.time_indicator,
                    (position / 1000f).coerceAtLeast(0f),
                    (duration / 1000f).coerceAtLeast(-1f)
                )
        }
    }

    /**
     * Reads all four core values at once; only the two position observables trigger it, so the
     * duration fields refresh whenever a position changes.
     */
    internal fun updateVideoTimesCore() {
        mainScope.launch {

            view.findViewById<TextView>(R.id.core_times).text =
                view.context.getString(
                    R.string.core_time_indicator,
                    videoPositionToCore.value,
                    videoDurationToCore.value,
                    videoPositionFromCore.value,
                    videoDurationFromCore.value
                )
        }
    }

    /**
     * Triggered by either volume or mute changes and always formats both current values together.
     */
    internal fun updateVolumeAndMute() {
        mainScope.launch {
            view.findViewById<TextView>(R.id.volume).text =
                view.context.getString(
                    R.string.volume_indicator,
                    volumeToCore.value,
                    muteToCore.value
                )
        }
    }

    /**
     * asUnit drops the launched Job so the expression-bodied function returns Unit.
     */
    internal fun updateVideoState(state: PlaybackState) =
        mainScope.launch {
            view.findViewById<TextView>(R.id.exo_state).text =
                view.context.getString(R.string.state_indicator, state.name)
        }.asUnit()

    internal fun updateAdData(ad: SxPublicAd) =
        mainScope.launch {

            val context = view.context ?: return@launch

            // Without a header type the coroutine ends early and the previous text stays.
            val type = ad.info.header?.type ?: return@launch
            view.findViewById<TextView>(R.id.latest_event_type_from_core).text =
                context.getString(R.string.event_data_type, type)
        }.asUnit()

    internal fun updateEventData(eventType: SxEventType?) =
        mainScope.launch {

            // TIME_UPDATE events are skipped so the view keeps the last other event; a null type
            // falls through and formats a null name.
            when (eventType) {

                SxEventType.TIME_UPDATE -> return@launch
                else -> Unit
            }

            view.findViewById<TextView>(R.id.latest_event_to_core).text =
                view.context.getString(R.string.event_type_to_core, eventType?.name)
        }.asUnit()

    internal fun updateTimeUpdateIndicator(count: Int) = mainScope.launch {

        // The interval is resolved on every call and tripled for the indicator, e.g. a 1-second
        // interval gives a 3-second window.
        val duration = get<IDurationEx>(named("TIME_UPDATE_INTERVAL"))
        view.findViewById<JobStateIndicator>(R.id.time_update_send)
            .configureJobState("T: $count", duration * 3, mainScope)
    }.asUnit()

    /**
     * Same scheme as the time-update indicator, using the event requester interval and an "E:"
     * label.
     */
    internal fun updateEventRequesterState(count: Int) = mainScope.launch {

        val duration = get<IDurationEx>(named("EVENT_REQUESTER_INTERVAL"))
        view.findViewById<JobStateIndicator>(R.id.event_requester_state)
            .configureJobState("E: $count", duration * 3, mainScope)
    }.asUnit()

    /**
     * Uses STATIC_VISIBLE instead of a timed window, and maps VISIBLE to POSITIVE, INVISIBLE to
     * ACTIVE and INACTIVE to INACTIVE.
     */
    internal fun updateVisibilityObserverState(state: VisibilityObserverState) = mainScope.launch {

        view.findViewById<JobStateIndicator>(R.id.visibility_indicator)
            .configureJobState(
                "V: $state", JobStateIndicator.STATIC_VISIBLE, mainScope, when(state) {
                    VisibilityObserverState.VISIBLE -> JobStateIndicator.Companion.State.POSITIVE
                    VisibilityObserverState.INVISIBLE -> JobStateIndicator.Companion.State.ACTIVE
                    VisibilityObserverState.INACTIVE -> JobStateIndicator.Companion.State.INACTIVE
                })
    }.asUnit()

    internal fun updateCheckJobStateIndicator(count: Int) = mainScope.launch {

        // Unlike the other counters, the check-job window is the interval itself, not three times
        // it.
        val duration = get<IDurationEx>(named("SEQUENCER_CHECK_INTERVAL"))
        view.findViewById<JobStateIndicator>(R.id.check_job_state)
            .configureJobState("C: $count", duration, mainScope)
    }.asUnit()

    internal fun updateSequencerState(state: InstreamState) = mainScope.launch {
        // Shows the previous and the new state; on the first call prevState is null and an empty
        // string is shown in its place.
        view.findViewById<TextView>(R.id.sequencer_state).text =
            view.context.getString(R.string.instream_sequencer_state, prevState ?: "", state)
        // Updated after the text is set, so the next call shows this state as the previous one;
        // all writes run on the main scope.
        prevState = state
    }.asUnit()

    internal fun updateSequencerEvent(event: InstreamEvent) {
        mainScope.launch {
            view.findViewById<TextView>(R.id.sequencer_event).text =
                view.context.getString(R.string.instream_sequencer_event, event)
        }
    }

    /**
     * Unsubscribes every observer first, then cancels the scope so already launched but pending
     * view updates do not run.
     */
    override fun release() {
        jobs?.forEach { it() }
        mainScope.cancel()
    }
}
