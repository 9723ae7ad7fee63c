package unnamed

/** Blog input: the page the user swiped to. */
class PagerActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as RefreshViewModel).selectTab(value as Int)
    }
}
