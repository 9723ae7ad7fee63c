package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * Edits the stored preferences and returns the updated [Preferences].
 *
 * Fails when called from within an edit callback that is still running on the same thread.
 */
suspend fun JavaDataStorage.editSync(
    callback: (MutablePreferences) -> Unit,
): Preferences {
    // A call made while the flag is still set fails with IllegalStateException from error().
    if (inEditSync.get() == true) {
        error(
            "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                "This causes deadlocks, and is generally indicative of a code smell.\n" +
                "Instead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ",
        )
    }
    // The flag is set before the edit and cleared in finally, so it resets even when the callback
    // or edit throws.
    inEditSync.set(true)
    try {
        return dataStore.edit(EditSyncCallbackContinuation(callback))
    } finally {
        inEditSync.set(false)
    }
}
