/*
 * Builds a form in code: a padded vertical LinearLayout inside a ScrollView. Each helper creates a
 * view, adds it to the column in call order and returns it so the caller can keep it.
 */
package unnamed

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** A plain vertical form of the main screen's pages: labelled fields, texts and buttons. */
class PageForm(context: Context) {
    val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px.
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }
    /**
     * Add root to the screen, not column, because column already has the ScrollView as its parent.
     */
    val root: View = ScrollView(context).apply { addView(column) }

    fun field(hintRes: Int, id: Int, password: Boolean = false): EditText = EditText(column.context).apply {
        this.id = id
        setHint(hintRes)
        // With password set the text is masked; otherwise the field is plain text.
        inputType = if (password) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
        column.addView(this)
    }

    fun text(value: CharSequence = "", id: Int = View.NO_ID): TextView = TextView(column.context).apply {
        this.id = id
        text = value
        column.addView(this)
    }

    fun button(textRes: Int, id: Int, onClick: () -> Unit): Button = Button(column.context).apply {
        this.id = id
        setText(textRes)
        setOnClickListener { onClick() }
        column.addView(this)
    }
}
