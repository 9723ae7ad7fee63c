/*
 * Serves two screens by kind. Kind 4 builds the blog pager from the category list; any other kind
 * moves the language screen's tick to the chosen code.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.module.main.ui.activity.BlogActivity
import com.evneren.sure4d.server.response.Announcements
import com.evneren.sure4d.server.response.Article
import com.google.android.material.tabs.TabLayoutMediator

/** Blog output (the tabs: pager, tab titles and page callback) and language output (the tick of the chosen row). */
class RenderActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            4 -> {
                val activity = target as BlogActivity
                val tabs = (value as List<*>).map { it as Announcements }
                val vm = activity.viewModel
                val pager = activity.binding.viewPager as ViewPager2
                // One page per category, each with its own list adapter, indexed like the tabs.
                val pages = BlogPageAdapter(tabs.size, vm)
                pager.adapter = pages
                // Tab i is labelled with category i's name, and the mediator keeps tabs and pager
                // in step.
                TabLayoutMediator(activity.binding.tabLayout, pager) { tab, i -> tab.text = tabs[i].name }.attach()
                // Each (tab, articles) pair replaces that page's list. The tab index must be below
                // the number of categories given here, or lists[page] throws.
                vm.articles.subscribe { (page, list) -> pages.lists[page].submit(list) }
                val callback = object : ViewPager2.OnPageChangeCallback() {
                    // Swipes and tab taps reach the view model as pageSelected.
                    override fun onPageSelected(position: Int) = vm.pagerState.pageSelected.emit(position)
                }
                pager.registerOnPageChangeCallback(callback)
                // Gives the activity the same callback instance the pager now holds.
                activity.pageChangeSubject.emit(callback)
            }
            else -> {
                val views = target as ChangeLanguageBinding
                val language = value as String
                // Exactly one tick shows for "en", "zh" or "ms", and any other code hides all
                // three. INVISIBLE keeps the ticks' space, so the rows do not shift.
                views.englishTickImageView.visibility = if (language == "en") View.VISIBLE else View.INVISIBLE
                views.chineseTickImageView.visibility = if (language == "zh") View.VISIBLE else View.INVISIBLE
                views.malayTickImageView.visibility = if (language == "ms") View.VISIBLE else View.INVISIBLE
            }
        }
    }
}

/** Blog pages: one article list per tab; reaching a list's end asks for more. */
class BlogPageAdapter(count: Int, private val vm: RefreshViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once with the page count. Pages keep these adapters, so an article list outlives a
     * recycled page view.
     */
    val lists = List(count) {
        object : BaseListAdapter() {
            override fun label(item: Any?) = (item as Article).title.orEmpty()
        }
    }

    override fun getItemCount() = lists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each page is a full-size vertical RecyclerView created in code.
        val list = RecyclerView(parent.context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        list.layoutManager = LinearLayoutManager(parent.context)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom is reached. Each such scroll event at the bottom emits
                // loadMoreEvent.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) vm.loadMoreEvent.emit(Unit)
            }
        })
        return object : RecyclerView.ViewHolder(list) {}
    }

    /**
     * Binding only swaps in the adapter for the position, so a recycled page view shows the right
     * list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as RecyclerView).adapter = lists[position]
    }
}
