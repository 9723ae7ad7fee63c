package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** Wrapper of a preferences DataStore with the blocking-style getSync, editSync, putSync and getAllSync calls. */
class JavaDataStorage(val dataStore: DataStore<Preferences>) {
    /** Set while an editSync callback runs on this thread. */
    val inEditSync = ThreadLocal<Boolean>()

    val store: JavaDataStorage get() = this

    fun data(): Flow<Preferences> = dataStore.data

    suspend fun putSync(key: StoredPreferences.Key<Any>, value: Long?): Any =
        PutSyncContinuation(this, key, value).invokeSuspend()

    suspend fun getAllSync(): Any? = getAllSyncBlock(this)(null)
}

/** The first snapshot of [flow], or null when there is none. */
internal suspend fun firstValue(flow: Flow<Preferences>): Preferences? = flow.firstOrNull()

/** The value stored under the name of [key], or null. */
internal fun Preferences.valueFor(key: StoredValues.Key<*>): Any? =
    asMap().entries.firstOrNull { it.key.name == key.name }?.value

/** Keys of values kept in a [JavaDataStorage]. */
object StoredValues {
    open class Key<T>(val name: String)
}

/** Keys of preferences written with [JavaDataStorage.putSync]. */
object StoredPreferences {
    class Key<T>(name: String) : StoredValues.Key<T>(name)
}
