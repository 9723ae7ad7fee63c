/*
 * Writes one preference entry by handing an EditPreferencesTransform wrapping the inner step to
 * the storage's DataStore updateData.
 */
package unnamed

class PutSyncContinuation(
    private val storage: JavaDataStorage,
    private val task: StoredPreferences.Key<Any>, private val timeoutMillis: Long?
) {

    suspend fun invokeSuspend(): Any {
        return storage.dataStore.updateData(
            EditPreferencesTransform(PutSyncInnerContinuation(task, timeoutMillis)::invokeSuspend, null)
        )
    }

}
