package dev.ixbelio.utils.misc

import java.io.File

/**
 * The whole text of this file, empty when it does not exist yet.
 */
fun File.readString(): String = if (exists()) readText() else ""

fun File.writeString(text: String) = writeText(text)
