package unnamed

import androidx.lifecycle.ViewModel

/** The user's transaction history. */
class TransactionHistoryViewModel : ViewModel() {
    val transactionHistoryLiveData = LiveEvent<ArrayList<*>>()
}
