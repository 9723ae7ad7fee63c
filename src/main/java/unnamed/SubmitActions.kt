package unnamed

/** Display and font size input: the save button. */
class SubmitActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ChangeDisplayFontSizeViewModel).save()
    }
}
