package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

/** Minimal view of a data store that reads under its write lock. */
interface DataStoreImpl<T> {
    val coordinator: VersionCoordinator
    suspend fun readDataOrHandleCorruption(hasWriteFileLock: Boolean): State<T>
}

/** Gives the current version of the stored data. */
interface VersionCoordinator {
    suspend fun getVersion(): Int
}

/** The state of stored data. */
interface State<T>

/** A failed read, tagged with the version it was read at. */
class ReadException<T>(val readException: Throwable, val version: Int) : State<T>

/** The mutable preferences an edit writes to. */

/** Stores [value] under the long key named like [key]; null removes it. */
fun MutablePreferences.put(key: StoredPreferences.Key<Any>, value: Long?) {
    val k = longPreferencesKey(key.name)
    if (value == null) remove(k) else set(k, value)
}

/** Runs [transform] on a mutable copy of the preferences and returns them. */
class EditPreferencesTransform(
    private val transform: suspend (MutablePreferences) -> Unit,
    private val unused: Any?,
) : suspend (Preferences) -> Preferences {
    override suspend fun invoke(preferences: Preferences): Preferences =
        preferences.toMutablePreferences().also { transform(it) }
}
