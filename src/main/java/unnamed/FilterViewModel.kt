package unnamed

import androidx.lifecycle.ViewModel

/** A list filtered by the checked ids of its adapter. */
class FilterViewModel : ViewModel() {
    val adapter = LiveEvent<BaseListAdapter>()
}
