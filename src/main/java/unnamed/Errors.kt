package unnamed

import android.util.Log

/** Logs a failure (a screen whose layout lacks a required view logs it and stops setting up). */
object Logger {
    fun error(message: String) {
        Log.e("App", message)
    }
}

/** Throws the failure of a binding whose layout lacks a required view. */
object Errors {
    fun fail(message: String): Nothing = throw NullPointerException(message)
}

/** Throws a missing-view failure (how-to screens' name). */
object ErrorUtils {
    fun throwException(message: String): Nothing = throw NullPointerException(message)
}

/** Throws a missing-view failure (deposit screen's name). */
object ExceptionUtils {
    fun fail(message: String): Nothing = throw NullPointerException(message)
}

/** Throws a missing-view failure (bet screens' name). */
object MissingViewError {
    fun raise(message: String): Nothing = throw NullPointerException(message)
}

/** Throws a missing-view failure (bet one screen's name). */
object ViewBindingErrors {
    fun missingView(message: String): Nothing = throw NullPointerException(message)
}

/** Throws a missing-view failure (wallet screens' name). */
object ThrowHelper {
    fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
}

/** Throws a missing-view failure (adapters' name). */
object ExceptionHelper {
    fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
}

/** Throws a missing-view failure (history page's name). */
object BindingErrors {
    fun raise(message: String): Nothing = throw NullPointerException(message)
}
