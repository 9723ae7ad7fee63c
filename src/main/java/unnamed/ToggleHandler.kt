/*
 * Handles the notifications row: any accepted value asks the settings model to open
 * NotificationActivity.
 */
package unnamed

/** Settings input: the notifications row. */
class ToggleHandler(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as SettingViewModel).openNotification.emit(NotificationActivity::class.java)
    }
}
