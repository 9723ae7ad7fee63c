package unnamed

/** How a lazily created value is guarded across threads. */
enum class LazyMode { SYNCHRONIZED, NONE }

/** Creates lazily initialised values. */
object LazyFactory {
    fun <T> create(mode: LazyMode, initializer: () -> T): Lazy<T> =
        lazy(if (mode == LazyMode.NONE) LazyThreadSafetyMode.NONE else LazyThreadSafetyMode.SYNCHRONIZED, initializer)
}
