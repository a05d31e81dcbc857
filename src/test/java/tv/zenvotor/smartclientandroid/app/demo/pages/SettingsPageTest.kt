/*
 * Robolectric tests of the settings screen, which is opened from the options menu after
 * IDebugSettings.debugSettings has been cleared. They check that fields show stored overrides or
 * defaults, that edits land in the shared debug settings, and that reset and back restore the
 * screen and the page before it. type sets a field's text and then calls idle() before any setting
 * is read.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.widget.Spinner
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.TopLevel
import tv.zenvotor.smartclientandroid.app.demo.chooseOption
import tv.zenvotor.smartclientandroid.app.demo.idle
import tv.zenvotor.smartclientandroid.app.demo.launchApp
import tv.zenvotor.smartclientandroid.app.demo.openDrawerEntry
import tv.zenvotor.smartclientandroid.lib.dto.SxClickType
import tv.zenvotor.smartclientandroid.lib.dto.SxConnectionType
import tv.zenvotor.smartclientandroid.lib.utils.DebugSettings
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings

@RunWith(RobolectricTestRunner::class)
class SettingsPageTest {

    @Before
    fun noSettings() {
        IDebugSettings.debugSettings = null
    }

    private fun openSettings(): TopLevel = launchApp().also { it.chooseOption(R.id.action_settings) }

    private fun TopLevel.field(id: Int) = findViewById<TextInputEditText>(id)

    private fun TopLevel.type(id: Int, text: String) {
        field(id).setText(text)
        idle()
    }

    private val settings get() = IDebugSettings.debugSettings!!

    @Test
    fun fieldsShowStoredOverridesOrDefaults() {
        // initialize() gives the settings object, so a title stored here before the screen opens
        // must show in its field.
        DebugSettings.initialize().adTitle = "Stored title"
        val app = openSettings()
        assertEquals("Settings", app.supportActionBar?.title)
        assertNotNull(app.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_reset_settings))
        assertEquals("Stored title", app.field(R.id.customAdTitleEditText).text.toString())
        // Without overrides the fields show defaults: the slot 0 tag, the video/mp4 mime type and
        // an empty skip offset.
        assertEquals("https://ads.example.com/tag/0", app.field(R.id.customAdTagUrlEditText).text.toString())
        assertEquals("video/mp4", app.field(R.id.customDesiredMimetypesEditText).text.toString())
        assertEquals("", app.field(R.id.adSkipOffsetEditText).text.toString())
        // Without an override the spinner shows the detected connection.
        assertEquals(
            SxConnectionType.getConnectionType(app).toString(),
            app.findViewById<Spinner>(R.id.customNetworkReachability).selectedItem.toString()
        )
        assertEquals(1, app.findViewById<Spinner>(R.id.contentVideoSpinner).selectedItemPosition)
    }

    @Test
    fun anUnlistedStoredTagIsShownAndKept() {
        DebugSettings.initialize().adTag = "https://my.example/tag"
        val app = openSettings()
        assertEquals("https://my.example/tag", app.field(R.id.customAdTagUrlEditText).text.toString())
        app.onBackPressed()
        idle()
        // Leaving the screen must keep a stored tag and not swap it for another.
        assertEquals("https://my.example/tag", settings.adTag)
    }

    @Test
    fun editsAreStoredAsOverridesAndDefaultsAsNull() {
        val app = openSettings()
        app.type(R.id.customAdTitleEditText, "Mine")
        assertEquals("Mine", settings.adTitle)
        // A title of only a space counts as blank and clears the override to null.
        app.type(R.id.customAdTitleEditText, " ")
        assertNull(settings.adTitle)
        app.type(R.id.adSkipOffsetEditText, "5")
        assertEquals(5, settings.skipOffset)
        // Not a number: the stored offset stays.
        app.type(R.id.adSkipOffsetEditText, "five")
        assertEquals(5, settings.skipOffset)
        // With no valid number stored before, a bitrate that is not a number leaves null.
        app.type(R.id.customDesiredBitrateEditText, "fast")
        assertNull(settings.desiredBitrate)
        // Off is stored as false, and on, which is the default, as null, so only a change from the
        // default is kept.
        app.findViewById<Switch>(R.id.showMuteButtonSwitch).isChecked = false
        assertEquals(false, settings.showMuteButton)
        app.findViewById<Switch>(R.id.showMuteButtonSwitch).isChecked = true
        assertNull(settings.showMuteButton)
        // The selection uses the enum ordinal, so the spinner's entries must follow SxClickType's
        // order.
        app.findViewById<Spinner>(R.id.customClickType).setSelection(SxClickType.IN_APP.ordinal)
        idle()
        assertEquals(SxClickType.IN_APP, settings.clickType)
    }

    @Test
    fun resetReloadsAndLeavingRestoresTitleAndMenu() {
        val app = launchApp()
        app.openDrawerEntry(R.id.nav_single_page)
        app.chooseOption(R.id.action_settings)
        app.type(R.id.customAdTitleEditText, "Mine")
        app.chooseOption(R.id.action_reset_settings)
        assertNull(settings.adTitle)
        assertEquals("", app.field(R.id.customAdTitleEditText).text.toString())
        app.onBackPressed()
        idle()
        // Back restores the title of the page opened before settings and the menu that holds
        // action_settings.
        assertEquals("Single Page", app.supportActionBar?.title)
        assertNotNull(app.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_settings))
    }
}
