/*
 * Holds the views of item_number_type: a card root, returned by getRoot, and the label inside it.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Views of item_number_type: a card holding one label. */
class ItemNumberTypeBinding(
    private val rootView: MaterialCardView,
    val numberTypeTextView: MaterialTextView,
    val cardView: MaterialCardView,
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView
}
