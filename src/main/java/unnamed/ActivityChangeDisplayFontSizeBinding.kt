/*
 * Holds the display and font size screen's views: two sliders, each with decrease and increase
 * images, plus a preview, a label, a value text and a save button.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView

/** Views of the display and font size screen. */
class ActivityChangeDisplayFontSizeBinding(
    private val rootView: LinearLayout,
    val decreaseDisplayImageView: ImageView, val decreaseFontImageView: ImageView,
    val displaySlider: Slider, val fontSlider: Slider,
    val iconImageView: ImageView, val imageView: SimpleDraweeView,
    val increaseDisplayImageView: ImageView, val increaseFontImageView: ImageView,
    val labelTextView: MaterialTextView, val saveButton: MaterialButton, val valueTextView: MaterialTextView,
) : ViewBinding {
    /**
     * previewView is another name for iconImageView, not for the SimpleDraweeView imageView.
     */
    val previewView get() = iconImageView
    /**
     * Its return type is inferred as LinearLayout from rootView.
     */
    override fun getRoot() = rootView
}
