package unnamed

import androidx.lifecycle.ViewModel

/** Resets the PIN; closes when done. */
class PinResetViewModel : ViewModel() {
    val updatePinPassword = LiveEvent<Boolean>()
    val backEvent = LiveEvent<Unit>(replay = false)
    fun onBackPress() = backEvent.post(Unit)
}
