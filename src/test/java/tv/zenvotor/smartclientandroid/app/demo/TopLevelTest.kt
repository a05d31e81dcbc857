/*
 * Robolectric tests of TopLevel as started from its launcher intent. They check the toolbar title
 * and drawer toggle, that Log feeds the log cache, that AppCenter is set up, and that each drawer
 * entry shows its page fragment and title and then closes the drawer. Both tests start from
 * launchApp and run the main looper with idle after each step, so views and fragments are settled
 * before they are checked.
 */
package tv.zenvotor.smartclientandroid.app.demo

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.microsoft.appcenter.AppCenter
import dev.ixbelio.utils.log.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.HorizontalInstreamPage
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.HorizontalInstreamPageDeprecated
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.HorizontalMidRollPage
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.VerticalInstreamPage
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.VerticalInstreamPageDeprecated
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.ScrollPage
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.SinglePage
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.SinglePageWithConfig
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.VerticalAdPage
import tv.zenvotor.smartclientandroid.lib.utils.LogCache

@RunWith(RobolectricTestRunner::class)
class TopLevelTest {

    @Test
    fun startsWithTitleDrawerToggleLoggingAndAppCenter() {
        // launchApp also checks that the launcher intent names TopLevel, and idles the looper
        // once.
        val activity = launchApp()
        assertEquals("Ad SDK Demo", activity.supportActionBar?.title)
        // This is the content description of the toolbar's navigation button, which opens the
        // drawer.
        assertEquals("Open navigation drawer", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).navigationContentDescription)
        Log.d("logged after start")
        // messagesFormatted is newest first, so the message just logged is the first entry and
        // ends with its level letter and text.
        assertTrue(LogCache.messagesFormatted.first().endsWith("D: logged after start"))
        assertTrue(AppCenter.isConfigured())
    }

    @Test
    fun eachDrawerEntryOpensItsPageWithItsTitle() {
        val activity = launchApp()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        // Each triple is a menu item id, the fragment class that entry is expected to show, and
        // the title expected on both the menu item and the action bar.
        val pages = listOf(
            Triple(R.id.nav_horizontal_instream, HorizontalInstreamPage::class.java, "Horizontal Instream"),
            Triple(R.id.nav_horizontal_instream_deprecated, HorizontalInstreamPageDeprecated::class.java, "Horizontal Instream (deprecated API)"),
            Triple(R.id.nav_horizontal_midroll, HorizontalMidRollPage::class.java, "Horizontal Mid-Roll"),
            Triple(R.id.nav_multiple_ads, ScrollPage::class.java, "Multiple Ads"),
            Triple(R.id.nav_vertical_ad, VerticalAdPage::class.java, "Vertical Ad"),
            Triple(R.id.nav_vertical_instream, VerticalInstreamPage::class.java, "Vertical Instream"),
            Triple(R.id.nav_vertical_instream_deprecated, VerticalInstreamPageDeprecated::class.java, "Vertical Instream (deprecated)"),
            Triple(R.id.nav_single_page, SinglePage::class.java, "Single Page"),
            Triple(R.id.nav_single_page_with_config, SinglePageWithConfig::class.java, "Single Page With Config")
        )
        for ((id, page, title) in pages) {
            // The drawer is opened again for every entry, because the previous pick closed it.
            drawer.openDrawer(GravityCompat.START)
            idle()
            assertEquals(title, nav.menu.findItem(id).title.toString())
            // performIdentifierAction returns true only when the item was handled, so an id with
            // no handler fails here.
            assertTrue(nav.menu.performIdentifierAction(id, 0))
            // Idling lets the fragment transaction and the drawer closing finish before the checks
            // below.
            idle()
            // The page shown is whatever fragment now occupies content_container.
            val shown: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.content_container)
            assertEquals(page, shown?.javaClass)
            assertEquals(title, activity.supportActionBar?.title)
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }
    }
}
