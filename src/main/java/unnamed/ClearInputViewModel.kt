package unnamed

import androidx.lifecycle.ViewModel

/** A searchable list whose search and filter can be cleared. */
class ClearInputViewModel : ViewModel() {
    val clearEvent = LiveEvent<Unit>(replay = false)
    val searchText = LiveEvent<String>()
    val filterText = LiveEvent<String>()
    val inputText = LiveEvent<String>()
    val keyword = LiveEvent<String>()
    val isLoading = LiveEvent<Boolean>()
    val refreshEvent = LiveEvent<Unit>(replay = false)
    fun refresh() = refreshEvent.post(Unit)
}
