package unnamed

/** The balance line: the user's balance, which a tap masks and unmasks. */
class BalanceViewModel : BaseViewModel() {
    val balanceMasked = LiveEvent(false)
    val balanceText = LiveEvent<String>()
}
