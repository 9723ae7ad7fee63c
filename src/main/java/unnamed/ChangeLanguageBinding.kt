package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** Views of the change language screen: a row and a tick per language. */
class ChangeLanguageBinding(
    private val rootView: LinearLayout,
    val chineseLinearLayout: LinearLayout, val chineseTickImageView: ImageView,
    val englishLinearLayout: LinearLayout, val englishTickImageView: ImageView,
    val malayLinearLayout: LinearLayout, val malayTickImageView: ImageView,
) : ViewBinding {
    override fun getRoot() = rootView
}
