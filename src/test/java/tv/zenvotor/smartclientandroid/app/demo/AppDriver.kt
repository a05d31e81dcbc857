package tv.zenvotor.smartclientandroid.app.demo

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.zenvotor.smartclientandroid.lib.utils.LogCache
import java.time.Duration

/** Drives the app as a user does, for the tests. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Opens the app by the manifest's launcher intent, as a device does. */
internal fun launchApp(): TopLevel {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    assertEquals(TopLevel::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(TopLevel::class.java, intent).setup().get().also { idle() }
}

/** Picks entry [id] of the drawer. */
internal fun TopLevel.openDrawerEntry(id: Int) {
    findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
    idle()
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
    idle()
}

/** Picks entry [id] of the options menu in the toolbar. */
internal fun TopLevel.chooseOption(id: Int) {
    onOptionsItemSelected(findViewById<Toolbar>(R.id.toolbar).menu.findItem(id))
    idle()
}

internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The logged messages, oldest first, without time and level. */
internal fun logged(): List<String> = LogCache.messagesFormatted.reversed().map { it.substringAfter(": ") }
