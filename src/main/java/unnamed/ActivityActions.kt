package unnamed

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.module.authenticate.ui.activity.CustomSplashScreenActivity
import com.evneren.sure4d.module.main.ui.activity.BlogActivity
import com.evneren.sure4d.module.main.ui.activity.ChangeLanguageActivity
import java.util.Locale

/** Activity outputs of the blog (selected tab) and language (language changed) screens. */
class ActivityActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            6 -> {
                val activity = target as BlogActivity
                activity.selectedTabSubject.emit(value as Int)
                (activity.binding.viewPager as ViewPager2).currentItem = value
            }
            else -> {
                // Applies the chosen language and restarts the app from the splash screen.
                val activity = target as ChangeLanguageActivity
                Locale.setDefault(Locale(value as String))
                activity.startActivity(
                    Intent(activity, CustomSplashScreenActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
        }
    }
}
