package unnamed

import android.util.TypedValue

/** Display and font size output: the preview texts' size in sp. */
class SizeActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val views = target as ActivityChangeDisplayFontSizeBinding
        views.labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value as Float)
        views.valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
    }
}
