package unnamed

import androidx.datastore.preferences.core.MutablePreferences

class PutSyncInnerContinuation(
    private val task: StoredPreferences.Key<Any>, private val timeoutMillis: Long?
) {

    /**
     * Stores timeoutMillis under the given key; a null value is passed through to put unchanged.
     */
    suspend fun invokeSuspend(receiver: MutablePreferences) {
        receiver.put(task, timeoutMillis)
    }

}
