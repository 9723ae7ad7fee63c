package unnamed

import android.content.Intent
import android.net.Uri

/** 13: opens the live-chat address in a browser; 7: a forced log-out ends the stored session. */
class NavigationCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            13 -> (target as AlertActivity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value as String)))
            else -> SessionHelper.logout()
        }
    }
}
