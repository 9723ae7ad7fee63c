package unnamed

import android.app.Activity

/** Skip on a how-to guide (tags 1, 2, 3, 5): closes the guide. */
class HowToBetClickCallback(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            1, 2, 3, 5 -> (target as Activity).finish()
        }
    }
}
