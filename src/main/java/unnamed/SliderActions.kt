package unnamed

/** Display and font size input: a value of the font slider. */
class SliderActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ChangeDisplayFontSizeViewModel).setFontSize(value as Float)
    }
}
