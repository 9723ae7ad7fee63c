package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.evneren.sure4d.module.authenticate.ui.activity.SplashScreenActivity

/** What a launch screen hands its view model: its created event and its notification permission request. */
open class SplashScreenInput(val activity: AlertActivity) {
    val created get() = activity.createdEvent

    /** Asks for the notification permission where the platform has it and it is not granted yet. */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return
        request(permission)
    }

    protected open fun request(permission: String) {
        (activity as SplashScreenActivity).permissionLauncher.launch(permission)
    }
}

/** Launch through a custom icon: the permission result comes back to onRequestPermissionsResult with code 1. */
class CustomSplashScreenInput(activity: AlertActivity) : SplashScreenInput(activity) {
    override fun request(permission: String) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 1)
    }
}
