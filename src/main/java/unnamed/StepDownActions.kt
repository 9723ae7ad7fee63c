package unnamed

/** Display and font size input: the display size step-down button (the logic of CallbackDispatcher 6). */
class StepDownActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = CallbackDispatcher2(kind, target).accept(value)
}
