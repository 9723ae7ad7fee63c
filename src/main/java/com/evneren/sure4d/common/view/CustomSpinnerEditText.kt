/*
 * Builds a label, a row holding a prefix and the input, and an error line, all in code. The prefix
 * and error lines stay hidden until they get non-empty text. Text edits and prefix taps are
 * exposed as Rx streams. setMobilePrefix and setCurrencyCode both end in setSpinnerValue, which
 * shows the given code as the prefix.
 */
package com.evneren.sure4d.common.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.evneren.sure4d.server.response.Currency
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import unnamed.throttleClick

/** A labelled input with an optional prefix (currency or dialling code) and an error line. */
class CustomSpinnerEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val labelView = TextView(context)
    val prefixView = TextView(context).apply { visibility = View.GONE }
    val editText = EditText(context)
    val errorView = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(labelView)
        addView(LinearLayout(context).apply {
            addView(prefixView)
            // Zero width with weight 1 lets the input take whatever width the prefix leaves.
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        })
        addView(errorView)
        editText.inputType = InputType.TYPE_CLASS_TEXT
    }

    /**
     * RxBinding's textChanges emits the current text on subscription as well as on each change.
     */
    fun textChanges(): Observable<String> = editText.textChanges().map { it.toString() }

    fun getText(): String = editText.text.toString()

    /** Taps on the prefix, at most one per 500 ms. */
    fun getMobilePrefixThrottleClick(): Observable<Unit> = prefixView.throttleClick(500L)

    fun setText(text: String?) = editText.setText(text)

    fun setEditTextText(text: String?) = setText(text)

    fun setLabel(label: String?) {
        labelView.text = label
    }

    fun setErrorMessage(message: String?) {
        errorView.text = message
        // Both null and "" hide the line, so passing either clears a shown error.
        errorView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setMobilePrefix(prefix: String?) = setSpinnerValue(prefix, null)

    /**
     * A null or empty code hides the prefix. For example, "+60" shows it and "" hides it.
     */
    fun setSpinnerValue(code: String?, flag: String?) {
        prefixView.text = code
        prefixView.visibility = if (code.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setCurrencyCode(currency: Currency?) = setSpinnerValue(currency?.currency, null)

    fun setCurrencyValue(currency: Currency?) {
        // Puts the currency in the hint, which is seen only while the field is empty.
        editText.hint = currency?.currency
    }
}
