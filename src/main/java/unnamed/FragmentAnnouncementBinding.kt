package unnamed

import com.google.android.material.tabs.TabLayout
import androidx.viewpager2.widget.ViewPager2

/** Views of the announcements page: the category tabs and their pages. */
class FragmentAnnouncementBinding(val tabLayout: TabLayout, val viewPager: ViewPager2)
