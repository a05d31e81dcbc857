/*
 * Tests two screens of the launched app. The info page is opened through a toolbar option; the
 * test checks its version texts and that back restores the main title. The log list shows the
 * newest messages first and hides those below the level chosen in its spinner.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.ixbelio.utils.log.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.chooseOption
import tv.zenvotor.smartclientandroid.app.demo.idle
import tv.zenvotor.smartclientandroid.app.demo.launchApp
import tv.zenvotor.smartclientandroid.app.demo.text

@RunWith(RobolectricTestRunner::class)
class InfoAndLogTest {

    @Test
    fun infoShowsTheVersions() {
        val app = launchApp()
        app.chooseOption(R.id.action_info)
        val page = app.findViewById<android.view.View>(R.id.content_container)
        assertEquals("2.2.2-dev-1", page.text(R.id.appVersionNumText))
        assertEquals("2.2.2-dev-1", page.text(R.id.sdkNumText))
        // The stand-in ships no JavaScript core, so its version keeps the layout's text.
        assertEquals("unknown", page.text(R.id.javascriptNumText))
        assertEquals("stand-in", page.text(R.id.omidNumText))
        app.onBackPressed()
        idle()
        assertEquals("Ad SDK Demo", app.supportActionBar?.title)
    }

    @Test
    fun logOutputShowsNewestFirstFromTheChosenLevel() {
        val app = launchApp()
        val list = app.findViewById<RecyclerView>(R.id.logOutput)
        // Reads the message view of each row currently laid out and drops everything up to the
        // first colon and space, which leaves the logged text.
        fun shown() = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.message).text.toString().substringAfter(": ")
        }
        Log.v("verbose one")
        Log.d("debug one")
        idle()
        // Both messages are logged before one idle, and the list shows the later one first.
        assertEquals(listOf("debug one", "verbose one"), shown().take(2))
        // Position 1 of the spinner hides verbose messages, while debug ones stay in the list.
        app.findViewById<Spinner>(R.id.spinner).setSelection(1)
        idle()
        assertEquals("debug one", shown().first())
        assertEquals(false, "verbose one" in shown())
    }
}
