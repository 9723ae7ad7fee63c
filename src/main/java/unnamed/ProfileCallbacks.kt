package unnamed

/** 18: a tap on the Profile tab selects it; 8: the server's maintenance message is shown. */
class ProfileCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            18 -> (target as MainViewModel).select(TabType.PROFILE)
            else -> (target as AlertActivity).showMessage(value as String)
        }
    }
}
