package unnamed

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Runtime-permission checks. */
object PermissionHelper {
    /** Whether notifications are allowed: null until known. */
    val granted = LiveEvent<Boolean>()

    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
