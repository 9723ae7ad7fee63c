package unnamed

import androidx.lifecycle.ViewModel

/** A choice of one string. */
class StringSelectionViewModel : ViewModel() {
    val selectedString = LiveEvent<String>()
}
