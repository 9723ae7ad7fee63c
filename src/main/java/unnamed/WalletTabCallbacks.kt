package unnamed

import com.evneren.sure4d.module.main.model.MainMenuModel
import com.evneren.sure4d.module.main.ui.activity.MainActivity

/** Main screen: paints the Wallet tab and shows its page when selected. */
class WalletTabCallbacks(val kind: Int, val target: Any?, val host: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val binding = target as MainBinding
        showTab(host as MainActivity, binding.walletImageView, binding.walletTextView, value as MainMenuModel)
    }
}
