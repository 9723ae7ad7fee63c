package unnamed

import android.content.res.ColorStateList
import androidx.core.widget.ImageViewCompat
import com.google.android.material.internal.CheckableImageButton

/** View state helpers. */
object ViewCompatUtils {
    /** Re-applies an icon's tint and description after its state changed. */
    fun updateIconState(icon: CheckableImageButton, tint: ColorStateList?, description: CharSequence?) {
        ImageViewCompat.setImageTintList(icon, tint)
        icon.contentDescription = description
    }
}

/** A text field's end icon and its tint. */
interface EndIconHolder {
    val endIcon: CheckableImageButton
    val endIconTint: ColorStateList?
}

/** Told that a checkable icon changed state. */
fun interface IconStateListener {
    fun onIconStateChanged()
}
