package unnamed

/** Blog input (refresh, as CallbackDispatcher3 5) and language input (the Malay row, as ClickActionDispatcher 6). */
class InputActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = when (kind) {
        5 -> CallbackDispatcher3(kind, target!!).accept(value)
        else -> ClickActionDispatcher(kind, target).accept(value)
    }
}
