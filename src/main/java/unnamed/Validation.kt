package unnamed

import android.app.Application
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxjava3.functions.Function
import org.koin.core.context.GlobalContext

/**
 * A form field's validation: "" while the field is valid, otherwise the message to show.
 * No value yet means the field was never checked.
 */
fun validationRelay(): LiveEvent<String> = LiveEvent()

/** Posts the result of a required-field check: "" when [isValid], else [message] or the text of [messageRes]. */
fun postRequired(messageRes: Int, isValid: Boolean, message: String?, validation: LiveEvent<String>) {
    validation.accept(if (isValid) "" else message ?: GlobalContext.get().get<Application>().getString(messageRes))
}

/** Posts a required-field check into this validation. */
fun LiveEvent<String>.addValidatorClassic(isValid: Boolean, message: String?, messageRes: Int) =
    postRequired(messageRes, isValid, message, this)

/** Validation checks and required-field posts, under the dispatchers' names ([mask] arguments are the callers' default-argument masks, not read). */
object ValidationUtils {
    val DATE_OF_BIRTH = Function<String, Boolean> { it.isNotBlank() }

    /** True when every validation has been checked and holds no message. */
    fun isAllValid(validations: List<LiveEvent<String>>): Boolean = validations.all { it.getValue() == "" }
    fun allValid(validations: List<LiveEvent<String>>): Boolean = isAllValid(validations)
}

/** [ValidationUtils] under a second name. */
object ValidationUtil {
    fun isAllValid(validations: List<LiveEvent<String>>): Boolean = ValidationUtils.isAllValid(validations)
    fun validateRequired(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
}

/** Required-field posts under the form dispatchers' names. */
object ValidationHelper {
    fun emitValidation(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
    fun update(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
}

/** Required-field post (full-name form). */
object ValidateHelper {
    fun validate(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
}

/** Required-field post (bank form). */
object ValidationMessages {
    fun showError(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
}

/** Layout inflation for adapters, required-field posts and error reports. */
object CommonUtils {
    fun inflate(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attach)
    fun setValidation(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
    fun postValidation(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
    fun reportError(message: String, cause: Throwable?) {
        Log.e("App", message, cause)
    }
}

/** [CommonUtils] under a second name. */
object AppUtils {
    fun inflate(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attach: Boolean): View =
        CommonUtils.inflate(parent, layoutRes, root, attach)
    fun postRequiredValidation(messageRes: Int, isValid: Boolean, message: String?, mask: Int, validation: LiveEvent<String>) =
        postRequired(messageRes, isValid, message, validation)
}
