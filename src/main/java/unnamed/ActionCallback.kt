package unnamed

import android.content.Intent
import com.evneren.sure4d.base.BaseWebViewActivity
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.module.main.ui.activity.SettingActivity

/** Settings output: opens the web page it carries (about us, privacy policy, terms, troubleshooting). */
class ActionCallback(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val activity = target as SettingActivity
        val page = value as BaseWebViewModel
        activity.startActivity(Intent(activity, BaseWebViewActivity::class.java).putExtra("URL", page.url).putExtra("TITLE", page.title))
    }
}
