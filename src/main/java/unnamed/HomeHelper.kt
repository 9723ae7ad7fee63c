package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats of the home page. */
object HomeHelper {
    fun liveTime(date: Date): String = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(date)
}
