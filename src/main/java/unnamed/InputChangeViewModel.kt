package unnamed

import androidx.lifecycle.ViewModel

/** A screen whose input text changes. */
class InputChangeViewModel : ViewModel() {
    val inputChanged = LiveEvent<String>()
}
