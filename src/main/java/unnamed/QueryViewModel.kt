package unnamed

import androidx.lifecycle.ViewModel

/** A search screen whose query changes. */
class QueryViewModel : ViewModel() {
    val queryChanged = LiveEvent<String>()
    val query get() = queryChanged
}
