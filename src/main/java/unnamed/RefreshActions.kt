package unnamed

/** Blog input: the list of the current page reached its end. */
class RefreshActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as RefreshViewModel).loadMore()
    }
}
