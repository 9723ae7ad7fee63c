package unnamed

/** Settings input: the confirmed clear-cache request. */
class ClearCacheTask(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as SettingViewModel).clearCache()
    }
}
