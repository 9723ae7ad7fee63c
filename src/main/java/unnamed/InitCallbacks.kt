package unnamed

/** Screen start: 14 opens the main screen's OPEN_TYPE page; 5 loads the contact list (DispatchCallback 5). */
class InitCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            14 -> (target as MainViewModel).onOpenType(value as OpenType)
            else -> DispatchCallback(5, target as ContactUsViewModel).accept(value)
        }
    }
}
