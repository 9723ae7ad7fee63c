package unnamed

/** Main screen: a tap on the Home tab (16) selects it. */
class HomeCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as MainViewModel).select(TabType.HOME)
    }
}
