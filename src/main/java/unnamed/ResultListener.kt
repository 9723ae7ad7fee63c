package unnamed

/** A callback told the result of a finished task. */
fun interface ResultListener<T> {
    fun onResult(value: T)
}
