/*
 * Wraps a non-null value adapter so nullable values can be read and written: on read a not-null
 * mark decides whether the delegate runs, and on write null becomes a null marker. Equality and
 * hash come only from the delegate, so two wrappers around equal delegates are equal.
 */
package unnamed

/**
 * Adapter that also accepts null values: null is written as a null marker, anything else is
 * handed to [delegate].
 */
class CachedTypeAdapter<T : Any>(
    jsonAdapter: ValueAdapter<T>
) : ValueAdapter<T?> {
    @JvmField
    val delegate: ValueAdapter<T>

    @JvmField
    val descriptor: NullableDescriptor

    init {
        delegate = jsonAdapter

        val plainDescriptor = jsonAdapter.getDescriptor()
        // The nullable descriptor is built once here and returned by every getDescriptor call.
        descriptor = NullableDescriptor(plainDescriptor)
    }

    override fun read(reader: ValueReader): T? {
        return if (reader.readNotNullMark()) {
            reader.readValue(delegate)
        } else null
    }

    override fun write(writer: ValueWriter, value: T?) {
        if (value != null) {
            writer.writeValue(delegate, value)
        } else {
            writer.writeNull()
        }
    }

    override fun getDescriptor(): ValueDescriptor {
        return descriptor
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }

        if (obj == null || obj.javaClass != javaClass) {
            return false
        }

        val that = obj as CachedTypeAdapter<*>
        return delegate == that.delegate
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}
