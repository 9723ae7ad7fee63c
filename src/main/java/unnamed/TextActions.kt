package unnamed

/** Display and font size output: the font slider's value. */
class TextActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ActivityChangeDisplayFontSizeBinding).fontSlider.value = value as Float
    }
}
