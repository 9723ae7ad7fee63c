package unnamed

// Reads the data while the write lock is held; if that fails, the error is reported together
// with the coordinator's current version. The second value marks the lock as acquired.
internal suspend fun DataStoreImpl<Any>.readDataAndUpdateCacheLocked(): Pair<State<Any>, Boolean> {
    val result =
        try {
            readDataOrHandleCorruption(true)
        } catch (ex: Throwable) {
            // Any Throwable, including cancellation, is turned into a ReadException tagged with
            // the current version.
            ReadException<Any>(ex, coordinator.getVersion())
        }
    // The flag is true whether the read succeeded or failed.
    return result to true
}
