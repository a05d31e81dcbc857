/*
 * Robolectric tests that launch the demo app, open each instream page from the drawer and read the
 * log lines from logged() to find the slot positions and layout the SxSequencer was built with and
 * the content its InstreamExoWrapper plays. sequencerOf holds the shared path. Each test first
 * clears IDebugSettings.debugSettings, so choices made in an earlier test do not reach the pages.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.app.AlertDialog
import android.view.View
import android.widget.Spinner
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.chooseOption
import tv.zenvotor.smartclientandroid.app.demo.idle
import tv.zenvotor.smartclientandroid.app.demo.launchApp
import tv.zenvotor.smartclientandroid.app.demo.logged
import tv.zenvotor.smartclientandroid.app.demo.openDrawerEntry
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings

@RunWith(RobolectricTestRunner::class)
class InstreamPagesTest {

    private val bunny = "https://media.example.com/bunny_mid.mp4"
    private val vertical = "https://media.example.com/vertical.mp4"
    /**
     * These are the data-class toString forms the sequencer logs: the horizontal layout has width
     * -1 and height 0, and the vertical layout has -1 for both.
     */
    private val horizontalLayout = "SxLayoutConfiguration(width=-1, height=0, orientation=HORIZONTAL)"
    private val verticalLayout = "SxLayoutConfiguration(width=-1, height=-1, orientation=VERTICAL)"

    @Before
    fun noSettings() {
        IDebugSettings.debugSettings = null
    }

    /** What the sequencer of the page [id] got, and the content its player plays. */
    private fun sequencerOf(id: Int): List<String> {
        val app = launchApp()
        app.openDrawerEntry(id)
        val info = app.findViewById<View>(R.id.playbackInfoContainer)
        // Instream pages show the sequencer state row and hide the visibility indicator, which is
        // the reverse of the outstream panel.
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.sequencer_state).visibility)
        assertEquals(View.GONE, info.findViewById<View>(R.id.visibility_indicator).visibility)
        // last takes the newest matching line, so earlier lines of the same kind don't count.
        return listOf(logged().last { it.startsWith("SxSequencer(") }, logged().last { it.startsWith("InstreamExoWrapper") })
    }

    @Test
    fun eachInstreamPageGivesItsSlotsLayoutAndContent() {
        // Each row holds a page id, the expected slot positions as a list's toString, and the
        // layout and content pair. The deprecated pages must log the same as their newer ones.
        for ((page, slots, layoutAndContent) in listOf(
            Triple(R.id.nav_horizontal_instream, "[0.0, 0.33, 0.66, 1.0]", horizontalLayout to bunny),
            Triple(R.id.nav_horizontal_midroll, "[0.5]", horizontalLayout to bunny),
            Triple(R.id.nav_vertical_instream, "[0.0, 0.5, 1.0]", verticalLayout to vertical),
            Triple(R.id.nav_horizontal_instream_deprecated, "[0.0, 0.33, 0.66, 1.0]", horizontalLayout to bunny),
            Triple(R.id.nav_vertical_instream_deprecated, "[0.0, 0.5, 1.0]", verticalLayout to vertical)
        )) {
            val (layout, content) = layoutAndContent
            assertEquals(
                listOf("SxSequencer($slots, $layout)", "InstreamExoWrapper.playWhenReady = true ($content)"),
                sequencerOf(page)
            )
        }
    }

    @Test
    fun contentVideoChosenInSettingsReachesTheHorizontalPage() {
        val app = launchApp()
        app.chooseOption(R.id.action_settings)
        // Position 0 is the choice that, as the asserts below show, plays the vertical video;
        // position 1 is the default.
        app.findViewById<Spinner>(R.id.contentVideoSpinner).setSelection(0)
        idle()
        app.onBackPressed()
        idle()
        app.openDrawerEntry(R.id.nav_horizontal_instream)
        assertEquals("InstreamExoWrapper.playWhenReady = true ($vertical)", logged().last { it.startsWith("InstreamExoWrapper") })
        // After moving to another page, the newest wrapper line has playWhenReady false but still
        // names the content chosen in settings.
        app.openDrawerEntry(R.id.nav_vertical_ad)
        assertEquals("InstreamExoWrapper.playWhenReady = false ($vertical)", logged().last { it.startsWith("InstreamExoWrapper") })
    }

    @Test
    fun backFromSettingsBuildsANewSequencer() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_horizontal_instream)
        app.chooseOption(R.id.action_info)
        app.onBackPressed()
        idle()
        // Choosing the info option and going back releases the old sequencer and then builds a new
        // one with the same slots, in that order.
        assertEquals(
            listOf("SxSequencer.release()", "SxSequencer([0.0, 0.33, 0.66, 1.0], $horizontalLayout)"),
            logged().filter { it.startsWith("SxSequencer") }.takeLast(2)
        )
        val info = app.findViewById<View>(R.id.playbackInfoContainer)
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.sequencer_state).visibility)
    }

    @Test
    fun clickOnThePlayerAsksTheUser() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_horizontal_instream)
        app.findViewById<PlayerView>(R.id.playerView).performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Custom Click Through Dialog", shadowOf(dialog).title)
        // The positive button answers the callback that the sequencer handed to
        // clickThroughListener, and that callback logs the answer as the newest line.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("SxSequencer click-through answered true", logged().last())
    }
}
