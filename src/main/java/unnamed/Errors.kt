package unnamed

import android.util.Log

/** Logs a failure (a screen whose layout lacks a required view logs it and stops setting up). */
object Logger {
    fun error(message: String) {
        Log.e("App", message)
    }
}
