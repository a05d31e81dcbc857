package tv.zenvotor.smartclientandroid.app.demo.utils

import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.uiautomator.By
import androidx.test.uiautomator.UiDevice
import androidx.test.uiautomator.Until

/**
 * Base of the UiAutomator tests that run the app of [packageName] on a device.
 */
open class BaseTest(private val packageName: String) {

    lateinit var uiDevice: UiDevice

    /**
     * Starts the app from the home screen by its launcher intent and waits until it shows.
     */
    fun openApp() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        uiDevice = UiDevice.getInstance(instrumentation)
        uiDevice.pressHome()
        val context = instrumentation.context
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        uiDevice.wait(Until.hasObject(By.pkg(packageName).depth(0)), LAUNCH_TIMEOUT_MS)
    }

    private companion object {
        const val LAUNCH_TIMEOUT_MS = 5_000L
    }
}
