package unnamed

import com.evneren.sure4d.base.SpinnerModel

/** A spinner picker: its model, the app's events that carry the chosen item, and its close signal. */
class SpinnerViewModel : BaseViewModel() {
    val spinnerModel = LiveEvent<SpinnerModel>()
    val finish = LiveEvent<Unit>(replay = false)
}
