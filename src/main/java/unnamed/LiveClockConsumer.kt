package unnamed

import android.view.View

/** Updates the home page's live clock on each tick (tag 16). */
class LiveClockConsumer(val tag: Int, val target: HomeViewModel) : ValueConsumer<Any> {
    override fun accept(value: Any) = target.updateLiveTime()
}

/** Turns a flag into a view visibility. */
object VisibilityUtil {
    fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
}
