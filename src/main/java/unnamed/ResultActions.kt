package unnamed

/** Display and font size output: saved, so the app restarts from the splash (UiActionHandler 5). */
class ResultActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = UiActionHandler(kind, target).accept(value)
}
