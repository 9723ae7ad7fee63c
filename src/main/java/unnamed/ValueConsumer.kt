package unnamed

/** A callback taking one value: the dispatcher classes and lambdas the screens bind to streams. */
fun interface ValueConsumer<in T> {
    fun accept(value: T)
}
