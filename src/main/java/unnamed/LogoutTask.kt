package unnamed

/** Settings input: a logout request. */
class LogoutTask(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as SettingViewModel).logout()
    }
}
