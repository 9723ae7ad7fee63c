package unnamed

import com.evneren.sure4d.R

/** Posts the name (tag 8, profile form) or mobile number (tag 24, reset password) field's validity. */
class InputConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) {
        if (tag == 8) {
            CommonUtils.setValidation(R.string.name_is_required, valid, null, 2, (target as AccountViewModel).nameValidation)
        } else {
            CommonUtils.setValidation(R.string.phone_number_is_required, valid, null, 2, (target as ResetPasswordViewModel).validateMobileNumber)
        }
    }
}

/** Posts the email (tag 9, profile form) or OTP (tag 21, sign-up form) field's validity. */
class FieldConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) {
        if (tag == 9) {
            CommonUtils.setValidation(R.string.email_is_required, valid, null, 2, (target as AccountViewModel).emailValidation)
        } else {
            CommonUtils.setValidation(R.string.otp_is_required, valid, null, 2, (target as RegisterViewModel).otpValidation)
        }
    }
}

/** Posts the date of birth (tag 15, profile form) or full name (tag 25, sign-up form) field's validity. */
class ValidationConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) {
        if (tag == 15) {
            CommonUtils.setValidation(R.string.date_of_birth_is_required, valid, null, 2, (target as AccountViewModel).dobValidation)
        } else {
            CommonUtils.setValidation(R.string.full_name_is_required, valid, null, 2, (target as RegisterViewModel).isFullNameFilled)
        }
    }
}

/** Posts the profile form's mobile number validity (tag 12). */
class StateConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) =
        CommonUtils.setValidation(R.string.mobile_is_required, valid, null, 2, (target as AccountViewModel).mobileValidation)
}

/** Posts the profile form's gender validity (tag 13). */
class ChangeConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) =
        CommonUtils.setValidation(R.string.gender_is_required, valid, null, 2, (target as AccountViewModel).genderValidation)
}

/** Posts a two-field form's second field validity (tag 4). */
class InputErrorDispatcher(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(valid: Boolean) =
        CommonUtils.setValidation(R.string.password_is_required, valid, null, 2, (target as InputFormViewModel).secondValidation)
}
