package unnamed

/** Display and font size output: the display slider's value. */
class ValueActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ActivityChangeDisplayFontSizeBinding).displaySlider.value = value as Float
    }
}
