/*
 * Holds the settings screen's views, which are passed in already found; getRoot returns the root
 * LinearLayout.
 */
package unnamed

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView

/** Views of the settings screen: one row per entry, the push switch and the version text. */
class SettingBinding(
    private val rootView: LinearLayout,
    val aboutUsLinearLayout: LinearLayout, val changeAppIconLayout: LinearLayout, val changeDisplayLayout: LinearLayout,
    val changeLanguageLinearLayout: LinearLayout, val changePasswordLinearLayout: LinearLayout,
    val clearCacheLinearLayout: LinearLayout, val contactUsLinearLayout: LinearLayout,
    val howToBuyLinearLayout: LinearLayout, val howToEarnLinearLayout: LinearLayout,
    val logoutLinearLayout: LinearLayout, val notificationLinearLayout: LinearLayout,
    val privacyPolicyLinearLayout: LinearLayout, val pushNotificationSwitchButton: SwitchMaterial,
    val termConditionLinearLayout: LinearLayout, val troubleshootNotificationLinearLayout: LinearLayout,
    val versionUpdateLinearLayout: LinearLayout, val versionUpdateTextView: MaterialTextView,
) : ViewBinding {
    /**
     * The aliases below return existing views, not separate ones: accountLayout is the
     * notification row.
     */
    val accountLayout get() = notificationLinearLayout
    /**
     * passwordLayout is the change-password row.
     */
    val passwordLayout get() = changePasswordLinearLayout
    /**
     * logoutLayout is the logout row.
     */
    val logoutLayout get() = logoutLinearLayout
    /**
     * orderSetting is the version text view, so writing to it changes the shown version.
     */
    val orderSetting get() = versionUpdateTextView
    override fun getRoot() = rootView
}
