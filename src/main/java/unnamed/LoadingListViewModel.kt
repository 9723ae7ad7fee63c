package unnamed

/** A list that shows loading while it loads its data. */
class LoadingListViewModel : BaseViewModel() {
    val loadEvent = LiveEvent<Unit>(replay = false)
    fun loadData() = loadEvent.post(Unit)
}
