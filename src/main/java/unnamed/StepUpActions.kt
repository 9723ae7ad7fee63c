package unnamed

/** Display and font size input: the display size step-up button (the logic of TaskDispatcher 6). */
class StepUpActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = TaskDispatcher(kind, target).accept(value)
}
