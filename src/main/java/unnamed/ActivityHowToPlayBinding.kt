/*
 * Holds the views shared by the how-to guides: a pager, its tab indicator and a skip text, plus a
 * flags value that defaults to 0.
 */
package unnamed

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/** Views of the how-to guides (activity_how_to_play and its aliases). */
class ActivityHowToPlayBinding(
    private val rootView: LinearLayout,
    val pagerIndicator: TabLayout,
    val skipTextView: MaterialTextView,
    val viewPager2: ViewPager2,
    val flags: Int = 0,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/**
 * All three aliases name this same class, so each of their guides takes the same three views and
 * the same flags.
 */
typealias ActivityHowToBetTwoBinding = ActivityHowToPlayBinding
typealias ActivityHowToBetThreeBinding = ActivityHowToPlayBinding
typealias ActivityHowToEarnBinding = ActivityHowToPlayBinding
