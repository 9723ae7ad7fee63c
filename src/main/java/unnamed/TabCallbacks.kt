package unnamed

import android.content.Intent
import android.view.View
import com.evneren.sure4d.module.authenticate.ui.activity.SplashScreenActivity
import com.evneren.sure4d.module.main.ui.activity.MaintenanceActivity

/**
 * 21: the main tab bar shows Login and Join now when logged out, Profile and Wallet when logged in;
 * 22: the maintenance screen leaves for the splash once the server is back; 9: a locked account ends the stored session.
 */
class TabCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            21 -> with(target as MainBinding) {
                val loggedIn = value as Boolean
                loginLayout.visibility = if (loggedIn) View.GONE else View.VISIBLE
                joinNowLayout.visibility = if (loggedIn) View.GONE else View.VISIBLE
                profileLayout.visibility = if (loggedIn) View.VISIBLE else View.GONE
                walletLayout.visibility = if (loggedIn) View.VISIBLE else View.GONE
            }
            22 -> if (value == false) {
                val activity = target as MaintenanceActivity
                activity.startActivity(Intent(activity, SplashScreenActivity::class.java))
                activity.finish()
            }
            else -> SessionHelper.logout()
        }
    }
}
