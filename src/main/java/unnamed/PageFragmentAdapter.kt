/*
 * Feeds a ViewPager2 from a list of fragment providers. It calls one provider each time the pager
 * asks for a page, so every page gets a new instance.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of a ViewPager2, each built by its provider. */
class PageFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    val pages = ArrayList<() -> Fragment>()
    /**
     * The same list as pages, not a copy.
     */
    val fragments get() = pages

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int) = pages[position]()
}

typealias HistoryPagerAdapter = PageFragmentAdapter
