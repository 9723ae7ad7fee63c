/*
 * Routes one value by kind: kind 24 expects a Boolean that shows or hides the change-app-icon row,
 * and every other kind ignores the value and logs out.
 */
package unnamed

import android.view.View

/** Settings: change-app-icon row visibility (24) and the logout row (25). */
class FeatureCallback(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            24 -> (target as SettingBinding).changeAppIconLayout.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            else -> (target as SettingViewModel).logout()
        }
    }
}
