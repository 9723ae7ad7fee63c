package unnamed

import com.evneren.sure4d.server.response.GetPackageInfoCover

/** The add-bank form: the account number's validation. */
class AddBankViewModel : BaseViewModel() {
    val accountNumberValidation = validationRelay()
}

/** The bank-detail form: the bank name's validation. */
class BankDetailViewModel : BaseViewModel() {
    val bankNameValidation = validationRelay()
}

/** A verification page: refreshing while it verifies again. */
class VerifyViewModel : BaseViewModel() {
    val refreshing = LiveEvent<Boolean>()

    fun verify() = refreshing.post(false)
}

/** An order's detail: the ticket chosen in it. */
class OrderDetailViewModel : BaseViewModel() {
    val selectedTicket = LiveEvent<Int>()
}

/** A reset page: its done event, banner and a reset. */
class ResetViewModel : BaseViewModel() {
    val doneEvent = LiveEvent<Unit>(replay = false)
    val banner = LiveEvent<ArrayList<*>>()

    fun reset() = doneEvent.post(Unit)
}

/** Package choice sent to the server: the chosen package and the info it answers with. */
class PackageUpdateViewModel : BaseViewModel() {
    val selectedPackage = LiveEvent<String>()
    val packageInfo = LiveEvent<GetPackageInfoCover>()
}

/** Holds a filter form whose submit button follows the form's validity. */
class FilterHost {
    val filter = LiveEvent<Filter>()

    /** The filter form's state. */
    class Filter {
        var submitEnabled = false
    }
}
