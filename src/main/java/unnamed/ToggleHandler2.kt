/*
 * Handles the privacy policy row by emitting the settings model's privacy web page; the accepted
 * value is ignored.
 */
package unnamed

import com.evneren.sure4d.R

/** Settings input: the privacy policy row. */
class ToggleHandler2(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val vm = target as SettingViewModel
        vm.openPrivacyPolicy.emit(vm.webPage(R.string.privacy_policy, "privacy_policy"))
    }
}
