package unnamed

import androidx.lifecycle.ViewModel

/** Submits the bet the screen holds. */
class BetSubmitViewModel : ViewModel() {
    val submitEvent = LiveEvent<Unit>(replay = false)
    fun submitBet() = submitEvent.post(Unit)
}
