package unnamed

/** Gives a computed result when asked. */
fun interface ResultProvider {
    fun getResult(): Any?
}

typealias ResultSource = ResultProvider

/** Namespace of the error listener of a task. */
interface ErrorReporter {
    /** Told of an error. */
    fun interface Listener {
        fun onError(e: Exception)
    }
}
