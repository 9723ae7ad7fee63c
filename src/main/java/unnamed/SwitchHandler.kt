package unnamed

import android.content.Intent
import com.evneren.sure4d.module.main.ui.activity.SettingActivity

/** Settings: opens the screen class an output carries (23), or flips the push setting (24). */
class SwitchHandler(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            23 -> (target as SettingActivity).let { it.startActivity(Intent(it, value as Class<*>)) }
            else -> (target as SettingViewModel).togglePush()
        }
    }
}
