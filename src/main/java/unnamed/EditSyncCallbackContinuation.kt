package unnamed

import androidx.datastore.preferences.core.MutablePreferences

// Wraps a plain edit callback into the suspending transform that edit() expects.
fun EditSyncCallbackContinuation(callback: (MutablePreferences) -> Unit): suspend (MutablePreferences) -> Unit = { mutablePreferences: MutablePreferences ->
    callback.invoke(mutablePreferences)
}
