package unnamed

/** Gives a computed result when asked. */
fun interface ResultProvider {
    fun getResult(): Any?
}

typealias ResultSource = ResultProvider

/** Namespace of the failure callback of a task. */
interface ResultDispatcher {
    /** Told that a task failed. */
    fun interface ResultCallback {
        fun onFailure(e: Exception)
    }
}

/** Namespace of the error listener of a task. */
interface ErrorReporter {
    /** Told of an error. */
    fun interface Listener {
        fun onError(e: Exception)
    }
}
