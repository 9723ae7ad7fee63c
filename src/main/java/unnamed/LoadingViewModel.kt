package unnamed

/** A screen that starts its work with loading shown. */
class LoadingViewModel : BaseViewModel() {
    val startEvent = LiveEvent<Unit>(replay = false)
}
