package unnamed

import android.widget.CompoundButton
import android.widget.TextView

/** A bet-three screen and its views. */
interface BetThreeScreen {
    val binding: Any
}

/** The bet-three screen's auto-switch. */
class ActivityBetThreeBinding(val autoSwitch: CompoundButton)

/** The bet-three screen's content area. */
class BetThreeActivityBinding(val content: Any)

/** The bet-three content's amount text. */
class BetThreeContentBinding(val amountText: TextView)
