/*
 * Builds the activity named by the launch intent, runs the main looper until it is idle, and then
 * reads the laid-out decor view twice. First the texts walk lists what a user would see. Then the
 * view is drawn into a bitmap and written out as a PNG. The screen size and density come from the
 * Config qualifiers, and GraphicsMode NATIVE lets the drawing produce real pixels.
 */
package tv.zenvotor.smartclientandroid.app.demo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric as a device does, from the manifest's launcher intent, prints
 * what its first screen shows and writes a screenshot to target/screenshots/start.png. Not a test:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class name is only known at run time from the manifest, so the class is loaded by
        // reflection and cast so buildActivity accepts it.
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<TopLevel>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Runs pending main-looper work, so layout and posted tasks finish before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("Started ${activity.javaClass.simpleName}; the screen shows:")
        texts(root).forEach { println("  $it") }

        // The bitmap takes the decor view's laid-out size in pixels, so it only has content after
        // layout has run.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates the screenshots folder when it is missing. The path is relative to the
        // working directory.
        val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality argument of 100 has no effect. use closes the stream
        // even when compress fails.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    /**
     * Walks the tree depth first in child order. A view that is not shown gives nothing for its
     * whole subtree, a TextView gives its text unless it is blank, and any other leaf gives its
     * content description when it has one.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOfNotNull(view.contentDescription?.toString())
    }
}
