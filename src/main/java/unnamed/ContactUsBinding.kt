/*
 * Holds the contact screen's root layout and its list; getRoot returns the layout it was built
 * with.
 */
package unnamed

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of the contact us screen. */
class ContactUsBinding(val variant: Int, private val rootView: RelativeLayout, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView
}
