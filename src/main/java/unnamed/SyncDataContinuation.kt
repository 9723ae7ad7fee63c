package unnamed

// Reads the value stored under [key] from the first snapshot, or -1L when there is none.
suspend fun JavaDataStorage.getSync(
    key: StoredValues.Key<Any>
): Any = firstValue(store.data())?.valueFor(key) ?: -1L
