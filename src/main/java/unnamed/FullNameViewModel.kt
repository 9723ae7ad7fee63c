package unnamed

/** The sign-up form: phone, full name, password, its confirmation and the OTP, each with its validation. */
class FullNameViewModel : BaseViewModel() {
    val cmsManager = SessionHelper
    val whatsappEvent = LiveEvent<String>(replay = false)
    val proceedEvent = LiveEvent<Unit>(replay = false)
    val submitEvent = LiveEvent<Unit>(replay = false)

    val firstInput = LiveEvent<String>()
    val fullNameInput = LiveEvent<String>()
    val password = LiveEvent<String>()
    val confirmPassword = LiveEvent<String>()
    val fifthInput = LiveEvent<String>()
    val secondInput get() = fullNameInput
    val thirdInput get() = password
    val fourthInput get() = confirmPassword

    val displayPhoneError = validationRelay()
    val fullNameValidation = validationRelay()
    val passwordValidation = validationRelay()
    val confirmPasswordValidation = validationRelay()
    val otpValidation = validationRelay()
    val isFullNameFilled get() = fullNameValidation
    val firstInputValid get() = displayPhoneError
    val secondInputValid get() = fullNameValidation
    val thirdInputValid get() = passwordValidation
    val fourthInputValid get() = confirmPasswordValidation
    val fifthInputValid get() = otpValidation

    fun proceed() = proceedEvent.post(Unit)
    fun submit() = submitEvent.post(Unit)
}
