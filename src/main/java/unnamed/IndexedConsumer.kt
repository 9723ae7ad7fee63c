package unnamed

import android.view.View
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** Updates the home page's live clock on each tick (tag 16). */
class IndexedConsumer(val tag: Int, val target: HomeViewModel) : ValueConsumer<Any> {
    override fun accept(value: Any) = target.updateLiveTime()
}

/** The Android main-thread scheduler. */
object MainThreadScheduler {
    val instance: Scheduler get() = AndroidSchedulers.mainThread()
}

/** Turns a flag into a view visibility. */
object VisibilityUtil {
    fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
}
