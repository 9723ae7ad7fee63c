package unnamed

import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** Views of a screen with one input and one button under its root (reset password). */
class ThreeViewBinding(private val rootView: RelativeLayout, val mobileEditText: View, val resetPasswordButton: View, val variant: Int) : ViewBinding {
    override fun getRoot() = rootView
}
