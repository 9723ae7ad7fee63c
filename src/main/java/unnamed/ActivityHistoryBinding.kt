package unnamed

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** The history screen's views; the last argument is the layout variant. */
class ActivityHistoryBinding(
    private val rootView: LinearLayout,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
