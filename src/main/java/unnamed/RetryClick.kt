/*
 * Casts the target to the startup error activity, starts the splash screen in a new task that
 * replaces the old one, and finishes the error screen; neither kind nor the value is read.
 */
package unnamed

import android.content.Intent
import com.evneren.sure4d.module.authenticate.ui.activity.SplashScreenActivity
import com.evneren.sure4d.module.main.ui.activity.StartupErrorActivity

/** Startup error screen: retry (6) starts the app again from the splash. */
class RetryClick(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val activity = target as StartupErrorActivity
        activity.startActivity(
            Intent(activity, SplashScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
