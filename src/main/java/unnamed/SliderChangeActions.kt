package unnamed

/** Display and font size input: a value of the display slider. */
class SliderChangeActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ChangeDisplayFontSizeViewModel).setDisplaySize(value as Float)
    }
}
