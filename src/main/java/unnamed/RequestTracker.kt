package unnamed

import android.util.Log
import com.evneren.errortracker.RequestInfo

/** The last request and answer logged under each tag by [RequestLoggingInterceptor]. */
object RequestTracker {
    val requests = HashMap<String, RequestInfo>()
}

/** Logs at a priority level. */
object AppLogger {
    fun log(priority: Int, message: String, throwable: Throwable?, report: Boolean) {
        Log.d("AppLogger", message, throwable)
    }
}
