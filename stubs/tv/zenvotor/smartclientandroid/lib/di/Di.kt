// Stand-in for the ad SDK (see README): only what the demo app calls.
package tv.zenvotor.smartclientandroid.lib.di

import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.observable.IObservable2
import dev.ixbelio.utils.observable.Observable2
import dev.ixbelio.utils.time.duration.IDurationEx
import dev.ixbelio.utils.time.duration.milliseconds
import dev.ixbelio.utils.time.duration.seconds
import kotlinx.coroutines.cancel
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import tv.zenvotor.smartclientandroid.lib.dto.SxAdUseCase
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAd
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamEvent
import tv.zenvotor.smartclientandroid.lib.dto.sequencer.InstreamState
import tv.zenvotor.smartclientandroid.lib.outstream.VisibilityObserverState
import tv.zenvotor.smartclientandroid.lib.smartcorefacade.Releasable
import tv.zenvotor.smartclientandroid.lib.utils.TrackerRecorder
import tv.zenvotor.smartclientandroid.lib.video_player.PlaybackState
import tv.zenvotor.smartclientandroid.lib.video_player.SxVideoPlayerEvent

/** A component with a Koin of its own. */
interface IKoinDi : KoinComponent

/**
 * The Koin of one ad view or sequencer: its use case, its debug observables, its tracker recorder,
 * main scope and intervals.
 */
class KoinDi(useCase: SxAdUseCase) : IKoinDi, Releasable {

    private val koin: Koin = koinApplication {
        modules(module {
            single { useCase }
            listOf("position", "duration").forEach { observable(named(it), 0L) }
            listOf("positionToCore", "durationToCore", "positionFromCore", "durationFromCore", "volumeToCore")
                .forEach { observable(named(it), 0f) }
            observable(named("muteToCore"), false)
            listOf("TimeUpdateCounter", "EventRequesterCounter", "CheckJobCounter").forEach { observable(named(it), 0) }
            observable<SxVideoPlayerEvent>(TypeQualifier(SxVideoPlayerEvent::class), PlaybackState.IDLE)
            observable(TypeQualifier(SxPublicAd::class), SxPublicAd(SxPublicAd.Info(null)))
            observable(TypeQualifier(SxEventType::class), SxEventType.TIME_UPDATE)
            observable(TypeQualifier(VisibilityObserverState::class), VisibilityObserverState.INACTIVE)
            observable(TypeQualifier(InstreamState::class), InstreamState.Inactive)
            observable<InstreamEvent?>(TypeQualifier(InstreamEvent::class), null)
            single { TrackerRecorder() }
            single { MainCoroutineScope() }
            single<IDurationEx>(named("TIME_UPDATE_INTERVAL")) { 250.milliseconds }
            single<IDurationEx>(named("EVENT_REQUESTER_INTERVAL")) { 1.seconds }
            single<IDurationEx>(named("SEQUENCER_CHECK_INTERVAL")) { 500.milliseconds }
        })
    }.koin

    init {
        KoinDiCounter.count(created = 1)
    }

    override fun getKoin() = koin

    override fun release() {
        koin.get<MainCoroutineScope>().cancel()
        koin.close()
        KoinDiCounter.count(released = 1)
    }

    private fun <T> Module.observable(qualifier: Qualifier, initial: T) =
        single<IObservable2<Any, T>>(qualifier) { Observable2(initial) }
}

/**
 * How many Koin components were created and released so far.
 */
object KoinDiCounter {

    private var created = 0
    private var released = 0
    private val listeners = mutableListOf<(created: Int, released: Int) -> Unit>()

    @Synchronized
    internal fun count(created: Int = 0, released: Int = 0) {
        this.created += created
        this.released += released
        listeners.toList().forEach { it(this.created, this.released) }
    }

    /**
     * Calls [listener] with the counts now and on every change; the returned call undoes it.
     */
    @Synchronized
    fun update(listener: (created: Int, released: Int) -> Unit): () -> Unit {
        listeners += listener
        listener(created, released)
        return { synchronized(this) { listeners -= listener } }
    }
}

/** Constants of the SDK. */
class ConstantsDi {
    val koin: Koin = koinApplication {
        modules(module {
            single(named("OMID_VERSION")) { OMID_VERSION }
        })
    }.koin

    companion object {
        /** The stand-in has no OMID build, so it names itself. */
        const val OMID_VERSION = "stand-in"
    }
}
