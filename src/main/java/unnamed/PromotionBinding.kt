/*
 * Holds the promotion screen's root layout and its list; getRoot returns that layout.
 */
package unnamed

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of the promotion screen. */
class PromotionBinding(private val rootView: RelativeLayout, val promotionRecyclerView: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView
}
