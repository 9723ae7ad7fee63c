package unnamed


/** Runtime-permission checks. */
object PermissionHelper {
    /** Whether notifications are allowed: null until known. */
    val granted = LiveEvent<Boolean>()
}
