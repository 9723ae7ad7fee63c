/*
 * Loads the blog's categories, then each tab's articles page by page. loaded keeps every article
 * fetched per tab, and pages keeps the last page that arrived. selectTab fetches page 1 only on a
 * tab's first selection, loadMore asks for the current tab's next page, and refresh restarts that
 * tab from page 1.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.evneren.sure4d.server.response.Announcements
import com.evneren.sure4d.server.response.Article

/** Blog: the category tabs, the selected tab, and each tab's articles loaded page by page. */
class RefreshViewModel : BaseViewModel() {
    val viewScope = LiveEvent<LifecycleOwner>()
    val blogTabs = LiveEvent<List<Announcements>>()
    val currentTab = LiveEvent<Int>()
    /** A tab's index with all of its articles loaded so far. */
    val articles = LiveEvent<Pair<Int, List<Article>>>(replay = false)
    val loadMoreEvent = LiveEvent<Unit>(replay = false)
    val pagerState = PagerState()
    private val loaded = HashMap<Int, ArrayList<Article>>()
    private val pages = HashMap<Int, Int>()

    /** Page events of the blog pager. */
    class PagerState {
        val pageSelected = LiveEvent<Int>(replay = false)
    }

    private fun api() = ApiServiceFactory.create(EventService::class.java, SessionHelper.getServerUrl(), 60L)

    fun loadTabs() = callApi(api().getCategories(), { tabs ->
        blogTabs.emit(tabs)
        // Reselects the remembered tab, or 0, after a reload; it is fetched only if not yet
        // loaded.
        if (tabs.isNotEmpty()) selectTab(currentTab.value ?: 0)
    }, { errorMessage.emit(it.message.orEmpty()) }, true, null)

    fun selectTab(index: Int) {
        if (currentTab.value != index) currentTab.emit(index)
        if (loaded.containsKey(index)) return
        // The tab is marked before the call, so selecting it again while page 1 loads does not
        // request it twice.
        loaded[index] = ArrayList()
        loadPage(index, 1)
    }

    fun loadMore() {
        val tab = currentTab.value ?: return
        // Example: after pages 1 and 2 arrived, pages[tab] is 2 and this asks for page 3. A tab
        // with no page yet asks for page 1.
        loadPage(tab, (pages[tab] ?: 0) + 1)
    }

    fun refresh() {
        val tab = currentTab.value ?: return
        loaded.remove(tab)
        loadPage(tab, 1)
    }

    fun onRefresh() = refresh()

    private fun loadPage(tab: Int, page: Int) {
        // An index past the category list sends a null category.
        val category = blogTabs.value?.getOrNull(tab)?.id
        callApi(api().getArticles(category, page), { list ->
            pages[tab] = page
            val all = loaded.getOrPut(tab) { ArrayList() }
            // Page 1 always starts the tab's list afresh.
            if (page == 1) all.clear()
            all.addAll(list)
            // A copy is emitted so that later pages do not change a list already handed out.
            articles.emit(Pair(tab, ArrayList(all)))
        }, { errorMessage.emit(it.message.orEmpty()) }, true, null)
    }
}
