package tv.zenvotor.smartclientandroid.app.demo.utils

import android.content.Context
import java.io.IOException

/**
 * The text of the asset [name], or null when the app has no such asset.
 */
fun Context.readAsset(name: String): String? = try {
    assets.open(name).bufferedReader().use { it.readText() }
} catch (e: IOException) {
    null
}
