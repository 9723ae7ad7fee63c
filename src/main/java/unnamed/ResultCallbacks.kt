package unnamed

import android.content.Intent
import com.evneren.sure4d.R
import com.evneren.sure4d.module.main.ui.activity.SettingActivity

/** 18: the main screen's drawer button opens the settings; 19: maintenance refresh checks again; 8: maintenance alert. */
class ResultCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            18 -> with(target as AlertActivity) { startActivity(Intent(this, SettingActivity::class.java)) }
            19 -> (target as MaintenanceViewModel).check()
            else -> with(target as AlertActivity) { showAlert(getString(R.string.under_maintenance), value as String) }
        }
    }
}
