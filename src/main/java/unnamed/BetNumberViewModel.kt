package unnamed

/** A bet's number picker: tells the app which number was chosen and closes. */
class BetNumberViewModel : BaseViewModel() {
    val dismissEvent = LiveEvent<Unit>(replay = false)
}
