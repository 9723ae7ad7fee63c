package unnamed

/** Contact us output: shows or hides the loading state (as ClickActionDispatcher 1). */
class LoadingCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = ClickActionDispatcher(1, target).accept(value)
}
