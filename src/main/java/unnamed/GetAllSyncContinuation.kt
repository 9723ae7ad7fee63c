package unnamed

/**
 * Body of [JavaDataStorage]'s getAllSync: the first stored snapshot as a map,
 * or an empty map when there is none.
 */
internal fun getAllSyncBlock(storage: JavaDataStorage): suspend (Any?) -> Any? = {
    val preferences = Sanitizer.awaitFirst(storage.dataStore.data)
    if (preferences != null) {
        // The stored preferences are returned as a map.
        preferences.asMap()
    } else {
        // No stored snapshot yields an empty map, never null.
        emptyMap<Any?, Any?>()
    }
}
