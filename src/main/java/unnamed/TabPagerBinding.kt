package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout

/** Views of a screen made of a tab row over a pager (my referral). */
class TabPagerBinding(private val rootView: LinearLayout, val tabLayout: TabLayout, val viewPager: View) : ViewBinding {
    override fun getRoot() = rootView
}
