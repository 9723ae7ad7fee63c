package unnamed

import com.evneren.sure4d.R

/** Posts the name (tag 8, profile form) or mobile number (tag 24, reset password) field's validity. */
class InputConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) {
        if (tag == 8) {
            postRequired(R.string.name_is_required, valid, null, (target as AccountViewModel).nameValidation)
        } else {
            postRequired(R.string.phone_number_is_required, valid, null, (target as ResetPasswordViewModel).validateMobileNumber)
        }
    }
}

/** Posts the email (tag 9, profile form) or OTP (tag 21, sign-up form) field's validity. */
class FieldConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) {
        if (tag == 9) {
            postRequired(R.string.email_is_required, valid, null, (target as AccountViewModel).emailValidation)
        } else {
            postRequired(R.string.otp_is_required, valid, null, (target as RegisterViewModel).otpValidation)
        }
    }
}

/** Posts the date of birth (tag 15, profile form) or full name (tag 25, sign-up form) field's validity. */
class ValidationConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) {
        if (tag == 15) {
            postRequired(R.string.date_of_birth_is_required, valid, null, (target as AccountViewModel).dobValidation)
        } else {
            postRequired(R.string.full_name_is_required, valid, null, (target as RegisterViewModel).fullNameValidation)
        }
    }
}

/** Posts the profile form's mobile number validity (tag 12). */
class StateConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) =
        postRequired(R.string.mobile_is_required, valid, null, (target as AccountViewModel).mobileValidation)
}

/** Posts the profile form's gender validity (tag 13). */
class ChangeConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) =
        postRequired(R.string.gender_is_required, valid, null, (target as AccountViewModel).genderValidation)
}

/** Posts a two-field form's second field validity (tag 4). */
class InputErrorDispatcher(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) =
        postRequired(R.string.password_is_required, valid, null, (target as InputFormViewModel).secondValidation)
}
