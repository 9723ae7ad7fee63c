package unnamed

import androidx.core.graphics.Insets

/** Keeps the last system-bar insets of a window and tells its listeners when they change. */
class InsetsTracker {
    val listeners = ArrayList<Listener>()
    var insets: Insets = Insets.NONE
    var stableInsets: Insets = Insets.NONE

    /** Told the new insets and the insets counted while the bars are hidden. */
    fun interface Listener {
        fun onInsetsChanged(insets: Insets, stableInsets: Insets)
    }
}
