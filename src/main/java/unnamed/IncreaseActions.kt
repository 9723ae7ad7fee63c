package unnamed

/** Display and font size input: the font size step-up button. */
class IncreaseActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ChangeDisplayFontSizeViewModel).stepFont(1)
    }
}
