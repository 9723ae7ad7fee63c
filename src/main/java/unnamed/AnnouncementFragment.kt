package unnamed

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator

/** Announcements by category: a list, and one tab and page per category. */
class AnnouncementFragment : Fragment() {
    val listAdapter = LiveEvent(AnnouncementListAdapter())
    val pageCallback = LiveEvent<AnnouncementPageCallback>()
    var viewBinding: FragmentAnnouncementBinding? = null
    var tabMediator: TabLayoutMediator? = null
}
