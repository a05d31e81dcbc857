package dev.ixbelio.utils.statemachine

/**
 * Receiver of the hooks that events and states get when the machine fires or switches them.
 */
interface OnStateChanged

/**
 * Builds an inclusive 0..tabCount range, so tabCount 1 yields a newline plus two tabs.
 */
fun Collection<*>.joinToStringTabbed(tabCount: Int = 1): String {
    val newLineTabbed: (Int) -> String = { tabCount ->
        if (tabCount != 0) "\n" + (0..tabCount).joinToString("") {
            "\t"
        } else ""
    }
    return newLineTabbed(tabCount) +
            joinToString(newLineTabbed(tabCount))
}
