package unnamed

/** Main screen refresh (14): the tabs follow the stored log-in state again. */
class RefreshCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as MainViewModel).refresh()
}
