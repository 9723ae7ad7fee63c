package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout

/** Views of the blog screen: category tabs over a pager. */
class BlogBinding(private val rootView: LinearLayout, val tabLayout: TabLayout, val viewPager: View, val variant: Int) : ViewBinding {
    override fun getRoot() = rootView
}
