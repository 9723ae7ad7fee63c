/*
 * Loads a history type's records for a date range, a page at a time, and validates the range the
 * user enters. resetDates and apply both end in loadData, which restarts at page 1 and replaces
 * the list. loadMore, also triggered by addPaginatedList posts, asks for the next page and appends
 * it. Both paths share the page counter and lastPage flag, and loadingOutput blocks a second page
 * request while one is running.
 */
package unnamed

import android.content.Context
import com.evneren.sure4d.R
import com.evneren.sure4d.module.wallet.model.HistoryDetailBottomModel
import com.evneren.sure4d.server.response.HistoryData
import org.koin.core.context.GlobalContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A history page's view model: its type, the from/to date filter and the paged records. */
class DateFilterViewModel : BaseViewModel() {
    private val context: Context get() = GlobalContext.get().get()

    val scopeProvider = LiveEvent<Any>()
    val historyType = LiveEvent("")
    val startDate = LiveEvent("")
    val endDate = LiveEvent("")
    val refreshing = LiveEvent(false)
    val historyList = LiveEvent<ArrayList<HistoryData>>()
    val addPaginatedList = LiveEvent<String>(replay = false)

    val fromDateText = LiveEvent<String>()
    val toDateText = LiveEvent<String>()
    val itemsOutput = LiveEvent<ArrayList<HistoryData>>(replay = false)
    val moreItemsOutput = LiveEvent<ArrayList<HistoryData>>(replay = false)
    val loadingOutput = LiveEvent<Boolean>()
    val refreshOutput get() = refreshing
    val fromDateValidation = LiveEvent<String>()
    val toDateValidation = LiveEvent<String>()
    val fromDatePickerOutput = LiveEvent<String>(replay = false)
    val toDatePickerOutput = LiveEvent<String>(replay = false)
    val messageOutput = LiveEvent<String>(replay = false)
    val errorOutput = LiveEvent<String>(replay = false)
    val orderDetail = LiveEvent<HistoryData>(replay = false)
    val historyDetail = LiveEvent<HistoryDetailBottomModel>(replay = false)

    /**
     * The page last requested; loadData resets it to 1 and loadMore raises it before fetching.
     */
    private var page = 1
    /**
     * Set once a page comes back empty; it stops further loadMore calls until loadData clears it.
     */
    private var lastPage = false

    init {
        bind(startDate, ValueConsumer { fromDateText.post(it) })
        bind(endDate, ValueConsumer { toDateText.post(it) })
        bind(addPaginatedList, ValueConsumer { loadMore() })
    }

    /** Sets the default range (today for orders, else the last 30 days) and reloads. */
    fun resetDates() {
        val end = Calendar.getInstance()
        val start = Calendar.getInstance()
        // For "order" and "hit" the range covers today alone; any other type, including the empty
        // default, starts 30 days back.
        if (historyType.value != "order" && historyType.value != "hit") start.add(Calendar.DAY_OF_YEAR, -30)
        startDate.post(DATE.format(start.time))
        endDate.post(DATE.format(end.time))
        fromDateValidation.post("")
        toDateValidation.post("")
        loadData()
    }

    fun refresh() = loadData()

    /** Checks that both dates are set and in order, then reloads. */
    fun apply() {
        val from = startDate.value.orEmpty()
        val to = endDate.value.orEmpty()
        fromDateValidation.post(if (from.isEmpty()) context.getString(R.string.from_date_is_required) else "")
        toDateValidation.post(
            when {
                to.isEmpty() -> context.getString(R.string.to_date_is_required)
                // For yyyy-MM-dd values as DATE writes them, string order matches date order, so a
                // plain comparison catches a reversed range. An empty start skips this check.
                from.isNotEmpty() && to < from -> context.getString(R.string.to_date_before_from_date)
                else -> ""
            }
        )
        // Reads back the two messages just posted; the load runs only when both are empty.
        if (fromDateValidation.value.isNullOrEmpty() && toDateValidation.value.isNullOrEmpty()) loadData()
    }

    fun loadData() {
        page = 1
        lastPage = false
        fetch { list ->
            historyList.post(list)
            itemsOutput.post(list)
        }
    }

    fun loadMore() {
        // Skips when the last page was reached or a request is still loading.
        if (lastPage || loadingOutput.value == true) return
        page++
        fetch { list ->
            if (list.isEmpty()) lastPage = true
            // Appends the new page to the held list; for example, 20 held plus 20 fetched gives
            // 40.
            historyList.post(ArrayList(historyList.value.orEmpty() + list))
            moreItemsOutput.post(list)
        }
    }

    private fun fetch(onLoaded: (ArrayList<HistoryData>) -> Unit) {
        val serverUrl = SessionHelper.getServerUrl()
        loadingOutput.post(true)
        request(
            ApiServiceFactory.create(PaymentApi::class.java, serverUrl, 60L)
                .getHistory(historyType.value, startDate.value, endDate.value, page),
            ValueConsumer { list ->
                loadingOutput.post(false)
                // Both outcomes clear loading and refreshing, which lets loadMore run again.
                refreshing.post(false)
                onLoaded(list)
            },
            ValueConsumer {
                loadingOutput.post(false)
                refreshing.post(false)
                errorOutput.post(serverErrorText(it))
            },
            false,
            serverUrl,
        )
    }

    companion object {
        val DATE = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
