package unnamed

/** Display and font size output: the preview icon's size (the logic of ActionHandler 8). */
class LayoutActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = ActionHandler(kind, target!!).accept(value!!)
}
