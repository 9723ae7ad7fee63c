package unnamed

import com.evneren.sure4d.server.response.HistoryData

/** The records of one history page; [historyType] is the page's type key. */
class HistoryRecordAdapter(val historyType: String) : BaseListAdapter() {
    override fun label(item: Any?): String = (item as HistoryData).run {
        listOfNotNull(createdAt ?: betDate, orderId ?: type, (amount ?: totalAmount ?: betAmount)?.value?.toString(), status)
            .joinToString("  ")
    }
}
