package unnamed

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Runtime-permission checks. */
object PermissionHelper {
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
