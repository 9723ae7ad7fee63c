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

object ErrorUtils {
    fun throwException(message: String): Nothing = throw NullPointerException(message)
}

object ExceptionUtils {
    fun fail(message: String): Nothing = throw NullPointerException(message)
}

object MissingViewError {
    fun raise(message: String): Nothing = throw NullPointerException(message)
}

object ViewBindingErrors {
    fun missingView(message: String): Nothing = throw NullPointerException(message)
}

object ThrowHelper {
    fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
}

object ExceptionHelper {
    fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)
}

object BindingErrors {
    fun raise(message: String): Nothing = throw NullPointerException(message)
}
