package unnamed

/** Supplies a value when asked. */
fun interface ViewTabListener {
    fun get(): Any
}
