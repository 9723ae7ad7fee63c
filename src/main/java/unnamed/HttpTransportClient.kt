package unnamed

import java.io.BufferedReader
import java.io.Writer
import java.net.URL

/** Minimal view of the event-upload client whose requests [TransportTask.call] posts. */
interface HttpTransportClient {
    val readTimeout: Int
    val encoder: Encoder

    /** Encodes request bodies with [config]. */
    interface Encoder {
        val config: Any
    }

    /** One upload: where it goes, its body and an optional API key. */
    class Request(val url: URL, val body: Any?, val apiKey: String?)

    /** The server's status, a redirect target and the delay before the next upload. */
    class Response(val code: Int, val redirectUrl: URL?, val nextRequestWaitMillis: Long)
}

/** Settings of the JSON encoder. */
class JsonEncoderConfig(
    val objectEncoders: Map<Class<*>, Any>,
    val valueEncoders: Map<Class<*>, Any>,
    val fallbackEncoder: Any?,
    val ignoreNullValues: Boolean,
)

/** Writes one value as JSON to [jsonWriter]. */
class JsonEncoderContext(
    val jsonWriter: Writer,
    private val objectEncoders: Map<Class<*>, Any>,
    private val valueEncoders: Map<Class<*>, Any>,
    private val fallbackEncoder: Any?,
    private val ignoreNullValues: Boolean,
) {
    fun add(value: Any?): JsonEncoderContext {
        if (value == null && ignoreNullValues) return this
        jsonWriter.write(com.google.gson.Gson().toJson(value))
        return this
    }

    fun finish() = jsonWriter.flush()
}

/** A value could not be encoded. */
class EncoderException(message: String) : RuntimeException(message)

/** The upload server's answer: how long to wait before the next upload. */
class BatchResponse(val nextRequestDelayMillis: Long) {
    companion object {
        fun parse(reader: BufferedReader): BatchResponse {
            val json = com.google.gson.JsonParser.parseReader(reader).asJsonObject
            return BatchResponse(json.get("nextRequestWaitMillis")?.asLong ?: 0L)
        }
    }
}

/** Tagged logging of the upload client. */
object TransportLog {
    fun getTag(name: String) = "TRuntime.$name"
    fun error(name: String, message: String, e: Throwable) { android.util.Log.e(getTag(name), message, e) }
    fun debug(name: String, format: String, arg: Any?) { android.util.Log.d(getTag(name), String.format(format, arg)) }
}

/** A stream to read lines from. */
interface StreamReaderSource {
    val inputStream: java.io.InputStream
}

/** Formats dates and Unix seconds as text. */
object DateFormatter {
    fun format(date: java.util.Date, pattern: String): String =
        java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(date)

    fun format(unixSeconds: Long, pattern: String): String = format(java.util.Date(unixSeconds * 1000), pattern)
}
