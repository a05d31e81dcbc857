/*
 * Shows a toolbar, a navigation drawer and a content container, and puts the chosen demo page into
 * that container. A drawer pick replaces the content with no back-stack entry. The settings and
 * info actions push their page onto the back stack and set menuItemType, whose setter locks the
 * drawer, changes the title and rebuilds the options menu. A back-stack listener switches the
 * toolbar icon between a back arrow and the hamburger. setupActionBar must run in onCreate before
 * any other member uses toggle.
 */
package tv.zenvotor.smartclientandroid.app.demo

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.distribute.Distribute
import tv.zenvotor.smartclientandroid.app.demo.pages.InfoFragment
import tv.zenvotor.smartclientandroid.app.demo.pages.SettingsPage
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.HorizontalInstreamPage
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.HorizontalInstreamPageDeprecated
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.HorizontalMidRollPage
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.VerticalInstreamPage
import tv.zenvotor.smartclientandroid.app.demo.pages.instream.VerticalInstreamPageDeprecated
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.ScrollPage
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.SinglePage
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.SinglePageWithConfig
import tv.zenvotor.smartclientandroid.app.demo.pages.outstream.VerticalAdPage
import tv.zenvotor.smartclientandroid.lib.utils.DebugSettings
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings
import tv.zenvotor.smartclientandroid.lib.utils.Log
import tv.zenvotor.smartclientandroid.lib.utils.blockApplyOverrideConfiguration

/**
 * Activity hosting the navigation drawer and the demo pages.
 */
class TopLevel : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Which overflow page is on screen; null means a normal demo page is showing.
     */
    internal enum class MenuItemType { SETTINGS, INFO }

    /**
     * Run after the reset action has re-created DebugSettings. It is empty by default, so a reset
     * changes nothing on screen until a page assigns it.
     */
    var onSettingsReset: () -> Unit = {}

    /**
     * Title saved when a settings or info page opens, so it can be put back when menuItemType
     * returns to null.
     */
    private var titleBeforeSettings: String? = null

    /**
     * Setting the value it already holds does nothing. Example: going from null to SETTINGS hides
     * the drawer indicator, saves the current title, shows the settings title and locks the drawer
     * closed. Going from SETTINGS back to null restores the saved title and unlocks the drawer.
     */
    internal var menuItemType: MenuItemType? = null
        set(value) {
            if (value != field) {
                field = value
                // The hamburger indicator shows only while no overflow page is open.
                toggle.isDrawerIndicatorEnabled = value == null

                val layout = findViewById<DrawerLayout>(R.id.drawer_layout)
                if (value != null) {
                    when (value) {
                        MenuItemType.SETTINGS,
                        MenuItemType.INFO -> {
                            titleBeforeSettings = title.toString()
                            title = getString(R.string.settings)
                            layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                        }
                        else -> {
                            title = titleBeforeSettings
                            layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                        }
                    }
                } else {
                    title = titleBeforeSettings
                    layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
                // Brings the toggle icon in line with the new indicator flag and drawer lock.
                toggle.syncState()

                // Makes the system call onCreateOptionsMenu again, which picks the menu from the
                // new value.
                invalidateOptionsMenu()
            }
        }


    /**
     * Assigned in setupActionBar; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toggle: ActionBarDrawerToggle

    /**
     * Sets up actionbar/drawerlayout and start appcenter to get updates and log
     * crashes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Debug builds log everything and also log assets; release builds log warnings and above.
        // An exception handler is installed in both.
        Log.initialize(
            activity = this,
            logLevel = if(BuildConfig.DEBUG) Log.LogLevel.VERBOSE else Log.LogLevel.WARN,
            logAsset = BuildConfig.DEBUG,
            installExceptionHandler = true
        )

        setContentView(R.layout.activity_top_level)
        // setupActionBar looks up views from the layout, so the content view must be set first.
        setupActionBar()

        val appCenterSecret = getString(R.string.app_center_secret_demo)
        // Starts crash reporting and update distribution with a key read from string resources.
        AppCenter.start(
                application, appCenterSecret,
                Crashes::class.java, Distribute::class.java
        )
    }

    /**
     * Every assignment to title, including those in the menuItemType setter, goes straight to the
     * support action bar.
     */
    override fun setTitle(title: CharSequence) {
        supportActionBar?.title = title
    }

    /**
     * Removes drawerListener.
     */
    override fun onDestroy() {
        // Removes the toggle that setupActionBar registered, before the activity is torn down.
        val layout = findViewById<DrawerLayout>(R.id.drawer_layout)
        layout.removeDrawerListener(toggle)
        super.onDestroy()
    }

    /**
     * Replaces the content fragment with the page for the selected drawer
     * menu item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Maps drawer item ids to new page instances. An unknown id gives null and leaves the
        // current content in place.
        val page = when (item.itemId) {
            R.id.nav_horizontal_instream -> HorizontalInstreamPage()
            R.id.nav_horizontal_instream_deprecated -> HorizontalInstreamPageDeprecated()
            R.id.nav_horizontal_midroll -> HorizontalMidRollPage()
            R.id.nav_multiple_ads -> ScrollPage()
            R.id.nav_vertical_ad -> VerticalAdPage()
            R.id.nav_vertical_instream -> VerticalInstreamPage()
            R.id.nav_vertical_instream_deprecated -> VerticalInstreamPageDeprecated()
            R.id.nav_single_page -> SinglePage()
            R.id.nav_single_page_with_config -> SinglePageWithConfig()
            else -> null
        }
        if (page != null) {
            // No back-stack entry is made, so Back does not return to the page that was replaced.
            replaceContentFragment(page)
        }
        // The drawer closes and the selection counts as handled for any item, known or not.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With menuItemType null the default menu is inflated, and with SETTINGS the settings
        // menu. INFO and a null menu go to the superclass.
        return if (menu != null && menuItemType == null) {
            menuInflater.inflate(R.menu.top_level_menu_default, menu)
            true
        } else if (menu != null && menuItemType == MenuItemType.SETTINGS) {
            menuInflater.inflate(R.menu.top_level_menu, menu)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    /**
     * Handles option selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                // Uses the existing debug settings, or creates them the first time.
                val debugSettings = IDebugSettings.debugSettings ?: DebugSettings.initialize()
                // Pushed onto the back stack so Back returns to the previous page. A second tap
                // while settings are showing is ignored by the class check in
                // replaceContentFragment.
                replaceContentFragment(SettingsPage(debugSettings), addToBackstack = true)
                menuItemType = MenuItemType.SETTINGS
                return true
            }
            R.id.action_reset_settings -> {
                // Re-creates the debug settings. Pages hear of the reset only through
                // onSettingsReset.
                DebugSettings.initialize()
                onSettingsReset.invoke()
                return true
            }
            R.id.action_info -> {
                replaceContentFragment(InfoFragment(), addToBackstack = true)
                menuItemType = MenuItemType.INFO
                return true
            }
        }
        // Item ids not handled above go to the superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets up actionbar and drawerlayout.
     */
    private fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitle(getString(R.string.app_name))

        // Links the drawer to the toolbar's navigation icon; the two strings describe opening and
        // closing for accessibility.
        toggle = ActionBarDrawerToggle(
            this, findViewById(R.id.drawer_layout),
            findViewById(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        val layout = findViewById<DrawerLayout>(R.id.drawer_layout)
        layout.addDrawerListener(toggle)
        toggle.syncState()

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        // With any back-stack entry, the navigation icon becomes an up arrow that acts like Back.
        // With none, it is the hamburger again and opens the drawer.
        supportFragmentManager.addOnBackStackChangedListener {
            with(supportFragmentManager) {
                if (backStackEntryCount > 0) {
                    // Show back button.
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    findViewById<Toolbar>(R.id.toolbar)
                        .setNavigationOnClickListener { onBackPressed() }
                } else {
                    // Show hamburger.
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    // Redraws the hamburger icon the toggle owns, in place of the up arrow.
                    toggle.syncState()
                    findViewById<Toolbar>(R.id.toolbar)
                        .setNavigationOnClickListener {
                            findViewById<DrawerLayout>(R.id.drawer_layout)
                                .openDrawer(GravityCompat.START)
                        }
                }
            }
        }
    }

    /**
     * Replaces content-fragment.
     */
    private fun replaceContentFragment(
        fragment: Fragment,
        addToBackstack: Boolean = false
    ) {
        // Only back-stack pushes check for duplicates, so repeated settings or info taps do not
        // stack identical pages.
        if (addToBackstack) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.content_container)
            // Only runtime classes are compared: an InfoFragment on screen blocks another
            // InfoFragment but not a SettingsPage.
            if (currentFragment != null && currentFragment::class == fragment::class) return
        }

        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.content_container, fragment)
        if (addToBackstack) {
            // With a null name, the entry can only be popped in order, not looked up by name.
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // While blockApplyOverrideConfiguration is set, the override configuration is dropped
        // instead of being passed on.
        if (blockApplyOverrideConfiguration) return
        super.applyOverrideConfiguration(overrideConfiguration)
    }

}
