package unnamed

/** 15: the Join now tab selects the registration page; 7: a tapped contact opens it (UiActionHandler 7). */
class ItemCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            15 -> (target as MainViewModel).select(TabType.JOIN_NOW)
            else -> UiActionHandler(7, target as ContactUsViewModel).accept(value)
        }
    }
}
