package unnamed

import androidx.lifecycle.ViewModel

/** Confirms the PIN; closes when done. */
class PinConfirmViewModel : ViewModel() {
    val updatePinPassword = LiveEvent<Boolean>()
    val backEvent = LiveEvent<Unit>(replay = false)
    fun onBackPress() = backEvent.post(Unit)
}
