package unnamed

import android.content.Intent

/** Pending push-topic subscriptions and the sync that sends them. */
class TopicSyncTask {
    val operationStore = OperationStore()

    @get:Synchronized
    var syncRunning = false

    fun scheduleSync(delayMillis: Long) {
        syncRunning = true
    }

    /** The queued topic operations. */
    class OperationStore {
        val operations = ArrayDeque<String>()

        fun nextOperation(): String? = operations.firstOrNull()
    }
}

/** Finishes wakeful broadcast intents. */
object WakefulIntents {
    fun complete(intent: Intent) = Unit
}
