package unnamed

/** Main screen: after a dialog is dismissed (16) the log-in state and tabs are read again (TaskDispatcher 16). */
class DismissCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = TaskDispatcher(16, target as MainViewModel).accept(value)
}
