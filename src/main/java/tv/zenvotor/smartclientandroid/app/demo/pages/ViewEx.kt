/*
 * Small helpers for the demo pages: spinner and text field listeners given as single lambdas, the
 * display size in pixels, and a fragment's keyboard manager.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment

/** Calls [block] with the position of each item the user selects. */
fun Spinner.onItemSelected(block: (position: Int) -> Unit) {
    // Sets the spinner's one listener, so a later call replaces this one; clearing the selection
    // calls nothing.
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = block(position)
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
}

/** Calls [block] with the text after each change. */
fun EditText.afterTextChanged(block: (Editable?) -> Unit) {
    // Adds a watcher rather than setting one, so each call adds another.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = block(s)
    })
}

fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/**
 * Null while the fragment has no context.
 */
fun Fragment.getInputMethodManager(): InputMethodManager? =
    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
