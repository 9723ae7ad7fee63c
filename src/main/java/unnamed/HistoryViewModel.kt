/*
 * Builds the history screen's tabs from the master data's history types, or from the four defaults
 * when that list is missing or empty. Titles and pages are posted in the same order, so tab i
 * shows page i. Every refresh entry point rebuilds both lists from scratch.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evneren.sure4d.server.response.HistoryData
import com.evneren.sure4d.server.response.HistoryMasterDataCover
import io.reactivex.rxjava3.disposables.Disposable

/** The history screen's view model: its tabs (from the master data) and one page per tab. */
class HistoryViewModel : BaseViewModel() {
    val disposeBagRelay = LiveEvent<Disposable>()
    val tabTitles = LiveEvent<Array<String>>()
    val fragments = LiveEvent<ArrayList<Fragment>>()
    val historyLiveData = LiveEvent<HistoryData>()
    /** The tab to show first. */
    val selectedTab = LiveEvent(0)

    fun onOpenType(type: OpenType) {
        // Other types leave the selected tab as it was. With the default types, index 1 is
        // Deposit.
        if (type == OpenType.WALLET) selectedTab.post(1)
    }

    fun onViewReady() = getHistory()

    fun onRetry() = getHistory()

    fun onRefresh() = getHistory()

    fun refresh() = getHistory()

    fun getHistory() {
        // A null master data, a null list and an empty list all fall back to DEFAULT_TYPES.
        val types = SessionHelper.masterData()?.historyTypes?.takeIf { it.isNotEmpty() } ?: DEFAULT_TYPES
        tabTitles.post(types.map { it.name.orEmpty() }.toTypedArray())
        // Each page gets its type's key under "STRING", for example "withdraw" for the third
        // default tab.
        fragments.post(types.mapTo(ArrayList()) { cover ->
            HistoryFragment().apply { arguments = Bundle().apply { putString("STRING", cover.key) } }
        })
    }

    companion object {
        val DEFAULT_TYPES = arrayListOf(
            HistoryMasterDataCover("Orders", "order"),
            HistoryMasterDataCover("Deposit", "deposit"),
            HistoryMasterDataCover("Withdraw", "withdraw"),
            HistoryMasterDataCover("Transfer", "transfer"),
        )
    }
}
