package unnamed

import android.view.View
import com.evneren.sure4d.manager.ActionEvent

/** 16: marks the selected tab's background; 17: app events that move the main screen (log in, go to log-in). */
class MenuCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            16 -> with(target as MainBinding) {
                val tab = value as TabType
                mapOf(
                    TabType.HOME to homeBackgroundView, TabType.LOGIN to loginBackgroundView,
                    TabType.PROFILE to profileBackgroundView, TabType.WALLET to walletBackgroundView,
                    TabType.JOIN_NOW to joinNowBackgroundView
                ).forEach { (type, view) -> view.visibility = if (type == tab) View.VISIBLE else View.INVISIBLE }
            }
            else -> (target as MainViewModel).onAppEvent(value as ActionEvent)
        }
    }
}
