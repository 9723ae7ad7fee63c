package unnamed

/** Array helpers. */
object ArrayUtils {
    fun <T> toList(array: Array<T>): List<T> = array.toList()
}

/** List helpers. */
object ListUtils {
    fun <T> of(vararg items: T): List<T> = items.toList()
}
