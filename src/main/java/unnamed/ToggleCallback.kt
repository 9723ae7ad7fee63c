package unnamed

/** Settings input: the clear-cache row asks for confirmation. */
class ToggleCallback(val target: Any?, val kind: Int) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as SettingViewModel).clearTransportTask.emit(Unit)
    }
}
