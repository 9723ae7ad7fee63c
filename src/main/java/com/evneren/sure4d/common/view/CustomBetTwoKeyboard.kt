/*
 * Builds rows of keys from strings, one key per character. Keys edit whichever EditText in the
 * window holds focus, so no field has to be attached. Subclasses pass other rows and may override
 * onKey to handle extra keys.
 */
package com.evneren.sure4d.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView

/** Bet 2's keyboard: its keys type into the focused text field; "⌫" deletes before the cursor. */
open class CustomBetTwoKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    rows: List<String> = listOf("123D", "456#", "789*", "0⌫"),
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        for (row in rows) {
            val line = LinearLayout(context)
            // Each character becomes one key with weight 1, so "123D" yields four keys of equal
            // width.
            for (label in row) line.addView(key(label.toString()), LayoutParams(0, KEY_HEIGHT, 1f))
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun key(label: String) = MaterialTextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        tag = label
        setOnClickListener { onKey(label) }
    }

    protected open fun onKey(label: String) {
        // Does nothing when the focused view is not an EditText or nothing has focus.
        val field = rootView.findFocus() as? EditText ?: return
        // A selection index of -1 means there is no cursor, so it is clamped to 0.
        val start = field.selectionStart.coerceAtLeast(0)
        val end = field.selectionEnd.coerceAtLeast(0)
        if (label == DELETE) {
            // A selected range is removed whole. Otherwise the one character before the cursor is
            // removed, and nothing happens at position 0.
            if (start != end) field.text.delete(minOf(start, end), maxOf(start, end))
            else if (start > 0) field.text.delete(start - 1, start)
        } else {
            // Typing over a selection replaces it. With start 2 and end 4 in "12345", key "9"
            // gives "1295".
            field.text.replace(minOf(start, end), maxOf(start, end), label)
        }
    }

    companion object {
        const val DELETE = "⌫"
        private const val KEY_HEIGHT = 120
    }
}

/** Bet 2's provider keyboard: provider letters for the "#" line. */
class CustomProviderKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CustomBetTwoKeyboard(context, attrs, listOf("MPTS", "BKW⌫"))
