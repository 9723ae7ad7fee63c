package unnamed

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import com.evneren.sure4d.module.main.model.MainMenuModel
import com.evneren.sure4d.module.main.ui.activity.MainActivity

/** Paints one bottom tab from its [MainMenuModel] and shows its page when it is the selected one. */
internal fun showTab(activity: MainActivity, icon: ImageView, text: TextView, model: MainMenuModel) {
    icon.imageTintList = ColorStateList.valueOf(model.iconColor)
    text.setTextColor(model.textColor)
    activity.showFragment(model)
}
