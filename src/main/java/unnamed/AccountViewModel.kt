/*
 * Keeps the account tab's state as LiveEvent streams: navigation and refresh signals first, then
 * the profile being edited, one input per field and one validation relay per field.
 */
package unnamed

import com.evneren.sure4d.server.response.Currency
import com.evneren.sure4d.server.response.MasterDataCover
import com.evneren.sure4d.server.response.User

/** The account tab and its profile form: the page shown, the profile fields and their validations. */
class AccountViewModel : BaseViewModel() {
    val data = LiveEvent<AccountPage>()
    val refreshTrigger = LiveEvent<Unit>()
    val memberLevelKey = LiveEvent<String>()
    val popBack = LiveEvent<String>()
    /**
     * Unlike the other events here, it is built with replay = false.
     */
    val backEvent = LiveEvent<Unit>(replay = false)

    val profile = LiveEvent<User>()
    /**
     * Starts from the session's master data, or from an empty MasterDataCover when there is none.
     */
    val genderList = LiveEvent(sessionManager.masterData() ?: MasterDataCover())
    val selectedCurrency = LiveEvent<Currency>()
    val nameInput = LiveEvent<String>()
    val emailInput = LiveEvent<String>()
    val dobInput = LiveEvent<String>()
    val mobileInput = LiveEvent<String>()
    val genderInput = LiveEvent<String>()
    /**
     * dob and gender return the very same streams as dobInput and genderInput, so posting through
     * either name reaches both.
     */
    val dob get() = dobInput
    val gender get() = genderInput

    val nameValidation = validationRelay()
    val emailValidation = validationRelay()
    val dobValidation = validationRelay()
    val mobileValidation = validationRelay()
    val genderValidation = validationRelay()

    fun onBackPress() = backEvent.post(Unit)
}
