package unnamed

import com.evneren.sure4d.base.SpinnerModel

/** A spinner picker: its model, and the app's events that carry the chosen item. */
class SpinnerViewModel : BaseViewModel() {
    val spinnerModel = LiveEvent<SpinnerModel>()
}
