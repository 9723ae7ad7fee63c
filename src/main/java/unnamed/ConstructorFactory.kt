package unnamed

/** Makes a new instance of a type with no arguments (Gson's object constructor). */
fun interface ConstructorFactory<T> {
    fun createInstance(): T
}

/** Makes a new instance of a collection type (Gson's object constructor). */
fun interface InstanceFactory {
    fun create(): Any
}

typealias TypeConstructionException = com.google.gson.JsonIOException
