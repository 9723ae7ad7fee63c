package unnamed

import com.evneren.sure4d.R
import com.evneren.sure4d.module.main.model.MainMenuModel
import com.evneren.sure4d.module.main.ui.activity.MainActivity

/** Main screen: paints the Live chat tab (its views are looked up in [MainBinding.liveChatLayout]). */
class LiveChatTabCallbacks(val kind: Int, val target: Any?, val host: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val layout = (host as MainBinding).liveChatLayout
        showTab(target as MainActivity, layout.findViewById(R.id.liveChatImageView), layout.findViewById(R.id.livechatTextView), value as MainMenuModel)
    }
}
