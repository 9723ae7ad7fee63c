package unnamed

import io.reactivex.rxjava3.functions.Function

/** Maps a typed field to whether it is filled. */
private val filled = Function<String, Boolean> { it.isNotBlank() }

/** The sign-up form's field mappers under the dispatchers' names. */
object InputMappers {
    @JvmField val SECOND_INPUT: Function<String, Boolean> = filled
}

/** Maps the sign-up form's third field (password) to whether it is filled. */
object ThirdInputMapper {
    @JvmField val INSTANCE: Function<String, Boolean> = filled
}

/** Maps the sign-up form's fourth field (confirm password) to whether it is filled. */
object FourthInputMapper {
    @JvmField val INSTANCE: Function<String, Boolean> = filled
}

/** Maps a form field (tag 5: the sign-up OTP) to whether it is filled. */
class BoundMapper(val tag: Int, val target: Any) : Function<String, Boolean> {
    override fun apply(text: String) = text.isNotBlank()
}

/** The reset-password form's mappers. */
object ValidationMappers {
    @JvmField val mobileNumber: Function<String, Boolean> = filled
}

/** The transfer form's rules. */
object TransferRules {
    @JvmField val amountValidator: Function<String, Boolean> = filled
}

/** The password format: at least six characters. */
object InputValidator {
    fun isValidPassword(text: String) = text.length >= 6
}
