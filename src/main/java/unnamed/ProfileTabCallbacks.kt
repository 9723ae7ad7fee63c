package unnamed

import com.evneren.sure4d.module.main.model.MainMenuModel
import com.evneren.sure4d.module.main.ui.activity.MainActivity

/** Main screen: paints the Profile tab and shows its page when selected. */
class ProfileTabCallbacks(val kind: Int, val target: Any?, val host: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val binding = target as MainBinding
        showTab(host as MainActivity, binding.profileImageView, binding.profileTextView, value as MainMenuModel)
    }
}
