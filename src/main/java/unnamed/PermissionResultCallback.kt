package unnamed

/** Told whether the notification permission was granted. */
fun interface PermissionResultCallback {
    fun onNotificationPermissionResult(granted: Any?)
}
