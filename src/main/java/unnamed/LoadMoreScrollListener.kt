package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Emits into [loadMore] when a downward scroll reaches the last rows of [adapter]. */
class LoadMoreScrollListener(private val adapter: BaseListAdapter, private val loadMore: LiveEvent<Unit>) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (dy > 0 && adapter.itemCount > 0 && last >= adapter.itemCount - 2) loadMore.post(Unit)
    }
}
