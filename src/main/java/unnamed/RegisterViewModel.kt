package unnamed

import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.server.body.RegisterParams
import com.evneren.sure4d.server.response.User

/** The sign-up form: phone, full name, password, its confirmation and the OTP, each with its validation. */
class RegisterViewModel : BaseViewModel() {
    val cmsManager = SessionHelper
    val whatsappEvent = LiveEvent<String>(replay = false)
    val proceedEvent = LiveEvent<Unit>(replay = false)

    val mobileInput = LiveEvent<String>()
    val fullNameInput = LiveEvent<String>()
    val password = LiveEvent<String>()
    val confirmPassword = LiveEvent<String>()
    val otpInput = LiveEvent<String>()

    val displayPhoneError = validationRelay()
    val fullNameValidation = validationRelay()
    val passwordValidation = validationRelay()
    val confirmPasswordValidation = validationRelay()
    val otpValidation = validationRelay()

    fun proceed() = proceedEvent.post(Unit)

    /** Registers the account from the form and the push token, then logs it in as a log-in does. */
    fun submit() = callApi(
        ApiServiceFactory.create(AuthApi::class.java, sessionManager.getServerUrl(), 60L).register(
            RegisterParams(mobileInput.value, fullNameInput.value, password.value, confirmPassword.value, otpInput.value, sessionManager.pushToken())
        ),
        { user: User ->
            sessionManager.saveUser(user)
            eventManager.events.emit(ActionEvent(ActionType.LOGIN))
        },
        { errorMessage.emit(it.message.orEmpty()) }, true, null,
    )
}
