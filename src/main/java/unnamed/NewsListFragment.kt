package unnamed

import androidx.fragment.app.Fragment

/** A list of news articles that grows page by page. */
class NewsListFragment : Fragment() {
    val newsAdapter = LiveEvent(BaseListAdapter())
}
