package unnamed

import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity

/** A tapped confirmation line: it becomes the selected line and the keyboard opens for it. */
class BetClickListener(private val activity: BetOneConfirmationActivity) {
    fun onItemClick(index: Int) {
        activity.selectedIndex.accept(index)
        activity.toggleKeyboard.accept(index)
    }
}
