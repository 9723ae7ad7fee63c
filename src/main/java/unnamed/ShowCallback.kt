package unnamed

import android.content.Intent
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity

/** Settings outputs: hides the logged-in rows (29, as DispatchCallback 22) and returns to the main screen after logout (30). */
class ShowCallback(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val activity = target as SettingActivity
        when (kind) {
            29 -> DispatchCallback(22, activity.binding).accept(!(value as Boolean))
            else -> activity.startActivity(
                Intent(activity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
