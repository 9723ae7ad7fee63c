package unnamed

import androidx.lifecycle.ViewModel

/** Changes the PIN; closes when done. */
class PinUpdateViewModel : ViewModel() {
    val updatePinPassword = LiveEvent<Boolean>()
    val backEvent = LiveEvent<Unit>(replay = false)
    fun onBackPress() = backEvent.post(Unit)
}
