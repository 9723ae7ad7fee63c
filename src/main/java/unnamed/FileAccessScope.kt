package unnamed

import java.io.File
import java.io.FilterOutputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

/** Writes a value of type [T] to a stream. */
interface DataSerializer<T> {
    fun write(t: T, output: OutputStream)
}

/** A scope over one file, closed once. */
open class FileAccessScope<T>(val file: File, val serializer: DataSerializer<T>) {
    val closed = AtomicBoolean(false)
}

/** A scope that writes a value to its file. */
interface WritingScope<T> {
    suspend fun writeWith(t: T)
}

/** Leaves the wrapped stream open when closed, so its owner closes it. */
class NonClosingOutputStream(output: OutputStream) : FilterOutputStream(output) {
    override fun close() {}
}
