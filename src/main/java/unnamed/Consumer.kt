package unnamed

/** The dispatchers' one-value callback under the name TaskDispatcher implements. */
typealias Consumer<T> = ValueConsumer<T>

/** Gson's object constructor, which TaskDispatcher implements for EnumMap. */
typealias ObjectConstructor<T> = com.google.gson.internal.ObjectConstructor<T>

/** Gson's error for a type it cannot build. */
typealias JsonIOException = com.google.gson.JsonIOException
