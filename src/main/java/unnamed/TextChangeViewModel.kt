package unnamed

import androidx.lifecycle.ViewModel

/** A screen whose text changes. */
class TextChangeViewModel : ViewModel() {
    val textChanged = LiveEvent<String>()
    val inputText get() = textChanged
}
