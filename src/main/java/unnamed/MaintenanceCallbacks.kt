package unnamed

/** Maintenance screen start (5): asks the server whether maintenance is over. */
class MaintenanceCallbacks(val kind: Int, val target: Any? = null) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as MaintenanceViewModel).check()
}
