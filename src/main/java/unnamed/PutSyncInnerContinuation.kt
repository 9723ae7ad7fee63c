package unnamed

class PutSyncInnerContinuation(
    private val task: StoredPreferences.Key<Any>, private val timeoutMillis: Long?
) {

    /**
     * Stores timeoutMillis under task. A null value is handed to put as it is.
     */
    suspend fun invokeSuspend(receiver: MutablePreferenceStore) {
        receiver.put(task, timeoutMillis)
    }

}
