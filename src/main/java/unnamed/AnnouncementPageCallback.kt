package unnamed

import androidx.viewpager2.widget.ViewPager2

/** Follows the announcement page the user is on. */
class AnnouncementPageCallback(val fragment: AnnouncementFragment) : ViewPager2.OnPageChangeCallback()
