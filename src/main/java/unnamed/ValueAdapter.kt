package unnamed

/** Minimal serialization plumbing that [CachedTypeAdapter] wraps: reads and writes one value. */
interface ValueAdapter<T> {
    fun read(reader: ValueReader): T
    fun write(writer: ValueWriter, value: T)
    fun getDescriptor(): ValueDescriptor
}

/** Describes the shape of a serialized value. */
interface ValueDescriptor

/** A descriptor marking [original] as nullable. */
class NullableDescriptor(val original: ValueDescriptor) : ValueDescriptor

/** Source of serialized values. */
interface ValueReader {
    fun readNotNullMark(): Boolean
    fun <T> readValue(adapter: ValueAdapter<T>): T
}

/** Sink of serialized values. */
interface ValueWriter {
    fun <T> writeValue(adapter: ValueAdapter<T>, value: T)
    fun writeNull()
}
