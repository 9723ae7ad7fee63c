/*
 * Wraps the splash layout's root, logo and version text. inflate builds the layout with no parent
 * and looks up both child views by id.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.google.android.material.textview.MaterialTextView

/** Views of the splash screen: the logo and the version text. */
class SplashScreenBinding(
    private val rootView: LinearLayout,
    val logoImageView: ImageView,
    val textView: MaterialTextView
) : ViewBinding {

    override fun getRoot() = rootView

    fun showLogo(resId: Int) {
        logoImageView.setImageResource(resId)
        // The image is set before the logo is made visible, so it never shows empty.
        logoImageView.visibility = android.view.View.VISIBLE
    }

    companion object {
        fun inflate(inflater: LayoutInflater): SplashScreenBinding {
            // With no parent and attach false, the view is returned unattached; the cast throws if
            // the layout's root is not a LinearLayout.
            val view = inflater.inflate(R.layout.activity_splash_screen, null, false) as LinearLayout
            return SplashScreenBinding(view, view.findViewById(R.id.logoImageView), view.findViewById(R.id.textView))
        }
    }
}
