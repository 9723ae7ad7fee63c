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

/** Validation checks. */
object ValidationUtils {
    val DATE_OF_BIRTH = Function<String, Boolean> { it.isNotBlank() }

    /** True when every validation has been checked and holds no message. */
    fun isAllValid(validations: List<LiveEvent<String>>): Boolean = validations.all { it.getValue() == "" }
}

/** Layout inflation for adapters and error reports. */
object CommonUtils {
    fun inflate(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attach)
    fun reportError(message: String, cause: Throwable?) {
        Log.e("App", message, cause)
    }
}
