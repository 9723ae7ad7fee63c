/*
 * Sends a settings input to SettingViewModel by kind. Kind 0 starts the screen, and kinds 1 to 5
 * each emit a web page or activity class on their own event. Any other kind emits the
 * troubleshooting page that webPage builds. The value passed in is ignored.
 */
package unnamed

import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.module.account.ui.activity.ChangePasswordActivity
import com.evneren.sure4d.module.main.ui.activity.ContactUsActivity

/** Settings inputs: screen start and the rows that open a page or a screen. */
class ScreenCallback(val target: Any?, val kind: Int) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val vm = target as SettingViewModel
        when (kind) {
            0 -> vm.start()
            // The URL comes from the stored CMS data and is null when none is stored.
            1 -> vm.openAbouUs.emit(BaseWebViewModel(R.string.about_us, null, vm.sessionManager.getCmsDataCover()?.aboutUsUrl))
            2 -> vm.openChangePass.emit(ChangePasswordActivity::class.java)
            3 -> vm.openNotification.emit(ContactUsActivity::class.java)
            4 -> vm.openHowToBuy.emit(Unit)
            5 -> vm.openPrivacyPolicy.emit(BaseWebViewModel(R.string.term_and_condition, url = vm.sessionManager.getCmsDataCover()?.termsUrl))
            else -> vm.openPrivacyPolicy.emit(vm.webPage(R.string.notification_troubleshooting, "troubleshoot"))
        }
    }
}
