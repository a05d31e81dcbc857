/*
 * Robolectric tests of the outstream pages. Drawer navigation drives SxAdView through load,
 * resume, pause and release, which the tests check in the log lines from logged(). Values written
 * into an ad view's own Koin observables must then appear, formatted, in the debug info panel
 * bound to that view. The observable extension is the way in: it fetches the observable registered
 * under a qualifier in the view's di so a test can set its value, and idle() runs before the
 * panel's texts are read.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import dev.ixbelio.utils.observable.IObservable2
import dev.ixbelio.utils.observable.Observable2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.TopLevel
import tv.zenvotor.smartclientandroid.app.demo.idle
import tv.zenvotor.smartclientandroid.app.demo.idleFor
import tv.zenvotor.smartclientandroid.app.demo.launchApp
import tv.zenvotor.smartclientandroid.app.demo.logged
import tv.zenvotor.smartclientandroid.app.demo.openDrawerEntry
import tv.zenvotor.smartclientandroid.app.demo.text
import tv.zenvotor.smartclientandroid.lib.SxAdView
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxPublicAd
import tv.zenvotor.smartclientandroid.lib.outstream.VisibilityObserverState
import tv.zenvotor.smartclientandroid.lib.utils.TrackerRecorder
import tv.zenvotor.smartclientandroid.lib.video_player.PlaybackState
import tv.zenvotor.smartclientandroid.lib.video_player.SxVideoPlayerEvent

@RunWith(RobolectricTestRunner::class)
class OutstreamPagesTest {

    /**
     * The Koin lookup is typed only as IObservable2<*, *>, so the cast does not check T. T must
     * match the type the qualifier was registered with, such as Long for position or Float for
     * volumeToCore.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> SxAdView.observable(qualifier: Qualifier) =
        di.getKoin().get<IObservable2<*, *>>(qualifier) as Observable2<Any, T>

    private fun TopLevel.adView(id: Int) = findViewById<SxAdView>(id)

    private fun TopLevel.panel(id: Int): View = findViewById(id)

    @Test
    fun singlePageLoadsItsSlotAndFollowsThePage() {
        val app = launchApp()
        // The log size before navigation marks where this test's lines begin, so lines logged
        // while the app launches are dropped.
        val before = logged().size
        app.openDrawerEntry(R.id.nav_single_page)
        app.openDrawerEntry(R.id.nav_vertical_ad)
        // Opening the single page loads slot 0's tag and resumes. Moving to the vertical ad page
        // then pauses and releases that view before the new one loads and resumes.
        assertEquals(
            listOf(
                "SxAdView.loadAd(https://ads.example.com/tag/0)", "SxAdView.onResume()",
                "SxAdView.onPause()", "SxAdView.release()",
                "SxAdView.loadAd(https://ads.example.com/tag/vertical)", "SxAdView.onResume()"
            ),
            logged().drop(before).filter { it.startsWith("SxAdView.") }
        )
    }

    @Test
    fun eachPanelShowsItsOwnAdView() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_multiple_ads)
        assertEquals("SxAdView.loadAd(https://ads.example.com/tag/5sec)", logged().last { it.startsWith("SxAdView.loadAd") })
        // Position goes only to the first view and duration only to the second, so each panel
        // showing only its own value shows that the two panels are not shared.
        app.adView(R.id.advertisement1).observable<Long>(named("position")).value = 1_500
        app.adView(R.id.advertisement2).observable<Long>(named("duration")).value = 30_000
        idle()
        // 1,500 ms is shown as 1.5 s, and the unset duration as 0.0.
        assertEquals("Exo: 1.5 / 0.0 s", app.panel(R.id.info1).text(R.id.exo_times))
        assertEquals("Exo: 0.0 / 30.0 s", app.panel(R.id.info2).text(R.id.exo_times))
        val info = app.panel(R.id.info1)
        // The outstream panel shows the visibility indicator and hides the three instream rows.
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.visibility_indicator).visibility)
        listOf(R.id.check_job_state, R.id.sequencer_state, R.id.sequencer_event).forEach {
            assertEquals(View.GONE, info.findViewById<View>(it).visibility)
        }
    }

    @Test
    fun panelShowsTheDebugValuesInTheirFormats() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_single_page)
        val ad = app.adView(R.id.advertisement)
        val info = app.panel(R.id.info)
        ad.observable<Long>(named("position")).value = -500
        ad.observable<Long>(named("duration")).value = -5_000
        // Only positionToCore is set, so the other three core times keep their start value of 0.0;
        // the volume of 0.5 is shown with two decimals.
        ad.observable<Float>(named("positionToCore")).value = 2f
        ad.observable<Float>(named("volumeToCore")).value = 0.5f
        ad.observable<Boolean>(named("muteToCore")).value = true
        ad.observable<SxVideoPlayerEvent>(TypeQualifier(SxVideoPlayerEvent::class)).value = PlaybackState.READY
        // Each of the ad and event observables gets two values, so the test can check that the
        // second one leaves the first on screen.
        ad.observable<SxPublicAd>(TypeQualifier(SxPublicAd::class)).value = SxPublicAd(SxPublicAd.Info(SxPublicAd.Header("video")))
        ad.observable<SxPublicAd>(TypeQualifier(SxPublicAd::class)).value = SxPublicAd(SxPublicAd.Info(null))
        ad.observable<SxEventType>(TypeQualifier(SxEventType::class)).value = SxEventType.CLICK
        ad.observable<SxEventType>(TypeQualifier(SxEventType::class)).value = SxEventType.TIME_UPDATE
        ad.observable<Int>(named("TimeUpdateCounter")).value = 3
        ad.observable<VisibilityObserverState>(TypeQualifier(VisibilityObserverState::class)).value = VisibilityObserverState.VISIBLE
        (ad.di.getKoin().get<TrackerRecorder>().tagObservable as Observable2).value = listOf("impression")
        idle()
        // Position is clamped to 0 and duration to -1.
        assertEquals("Exo: 0.0 / -1.0 s", info.text(R.id.exo_times))
        assertEquals("Core: 2.0 / 0.0, from core: 0.0 / 0.0", info.text(R.id.core_times))
        assertEquals("Volume: 0.50, muted: true", info.text(R.id.volume))
        assertEquals("State: READY", info.text(R.id.exo_state))
        // An ad without a header type and a TIME_UPDATE keep what was shown.
        assertEquals("Ad type: video", info.text(R.id.latest_event_type_from_core))
        assertEquals("Event: CLICK", info.text(R.id.latest_event_to_core))
        assertEquals("T: 3", info.text(R.id.time_update_send))
        assertEquals("V: VISIBLE", info.text(R.id.visibility_indicator))
        assertEquals("[impression]", info.text(R.id.tracker_tags))
        // KoinDiCounter is one object that counts every KoinDi created and released so far, so the
        // numbers depend on what ran before and only the form of the text is checked.
        assertTrue(info.text(R.id.koin_di_counter).matches(Regex("DI: \\d+/\\d+")))
    }

    @Test
    fun anIndicatorTurnsInactiveAfterThreeIntervals() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_single_page)
        // Setting the counter marks a fresh time update, which gives the indicator the static
        // color.
        app.adView(R.id.advertisement).observable<Int>(named("TimeUpdateCounter")).value = 1
        idle()
        val indicator = app.panel(R.id.info).findViewById<View>(R.id.time_update_send)
        fun color() = (indicator.background as ColorDrawable).color
        assertEquals(ContextCompat.getColor(app, R.color.textState_static), color())
        // The stand-in's interval is 250 ms, the indicator stays positive for three of them.
        idleFor(700)
        assertEquals(ContextCompat.getColor(app, R.color.textState_static), color())
        // 700 ms is still below the 750 ms of three intervals; the next 100 ms brings the total to
        // 800 ms, past that limit.
        idleFor(100)
        assertEquals(ContextCompat.getColor(app, R.color.textState_inactive), color())
    }

    @Test
    fun panelShowsTheValuesFromOpeningUntilReleased() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_single_page)
        val info = app.panel(R.id.info)
        // The first texts are the KoinDi defaults: 0 for times and counters, PlaybackState.IDLE,
        // volume 0 and unmuted, and VisibilityObserverState.INACTIVE.
        assertEquals(
            listOf("Exo: 0.0 / 0.0 s", "State: IDLE", "Volume: 0.00, muted: false", "T: 0", "E: 0", "V: INACTIVE"),
            listOf(R.id.exo_times, R.id.exo_state, R.id.volume, R.id.time_update_send, R.id.event_requester_state, R.id.visibility_indicator)
                .map { info.text(it) }
        )
        // The observable is kept so the test can still write to it after its ad view is released.
        val position = app.adView(R.id.advertisement).observable<Long>(named("position"))
        position.value = 1_000
        idle()
        app.openDrawerEntry(R.id.nav_vertical_instream)
        position.value = 2_000
        idle()
        // The 2 s written after leaving does not appear; the panel keeps the 1.0 s it showed
        // before the page changed.
        assertEquals("Exo: 1.0 / 0.0 s", info.text(R.id.exo_times))
        val instream = app.panel(R.id.playbackInfoContainer)
        // The instream panel starts with a check job count of 0. Its null InstreamEvent leaves
        // nothing before the arrow, followed by the starting state Inactive.
        assertEquals(listOf("C: 0", "Sequencer:  → Inactive"), listOf(R.id.check_job_state, R.id.sequencer_state).map { instream.text(it) })
    }

    @Test
    fun customClickThroughAsksTheUser() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_single_page_with_config)
        // On this page the SxAdView is the first child of the FrameLayout that has the
        // advertisement id.
        val ad = app.findViewById<FrameLayout>(R.id.advertisement).getChildAt(0) as SxAdView
        // Each way of answering is paired with the value the callback should log: the positive
        // button gives true, while the negative button and cancelling both give false.
        for ((answer, expected) in listOf<(AlertDialog) -> Unit>(
            { it.getButton(AlertDialog.BUTTON_POSITIVE).performClick() },
            { it.getButton(AlertDialog.BUTTON_NEGATIVE).performClick() },
            { it.cancel() }
        ).zip(listOf(true, false, false))) {
            // Each round opens a new dialog, and getLatestAlertDialog returns the newest one.
            ad.performClick()
            idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Custom Click Through Dialog", org.robolectric.Shadows.shadowOf(dialog).title)
            answer(dialog)
            idle()
            assertEquals("SxAdView click-through answered $expected", logged().last())
        }
    }
}
