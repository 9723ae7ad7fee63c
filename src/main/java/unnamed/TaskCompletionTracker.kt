package unnamed

/** Tracks tasks and signals when each has finished. */
class TaskCompletionTracker {
    /** One tracked task; its signal fires once the task is done. */
    class Entry {
        val completionSignal = Signal()
    }

    /** Remembers that it fired. */
    class Signal {
        var fired = false
            private set

        fun emit(value: Any?) {
            fired = true
        }
    }
}
