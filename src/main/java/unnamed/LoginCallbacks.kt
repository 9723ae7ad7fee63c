package unnamed

/** 20: a tap on the Login tab selects it; 10: a bet kick-out code ends the stored session. */
class LoginCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            20 -> (target as MainViewModel).select(TabType.LOGIN)
            else -> SessionHelper.logout()
        }
    }
}
