package unnamed

import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity

/** Bet 1's bet-line taps: a tap selects (or, on the selected line, deselects), a long tap removes. */
internal class PoolListener(private val activity: BetOneActivity) {

    fun onItemClick(position: Int, selected: Int?) {
        if (position == selected) activity.numberDeselectEvent.accept(position)
        else activity.numberSelectEvent.accept(position)
    }

    fun onItemLongClick(position: Int) = activity.numberClearEvent.accept(position)
}
