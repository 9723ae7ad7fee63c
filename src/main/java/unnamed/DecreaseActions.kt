package unnamed

/** Display and font size input: the font size step-down button. */
class DecreaseActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ChangeDisplayFontSizeViewModel).stepFont(-1)
    }
}
