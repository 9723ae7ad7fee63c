package unnamed

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observer

/**
 * The app's one relay: a stream of values that remembers its latest one. It hands that value to each
 * new subscriber unless built with `replay = false` (then only later values reach it).
 * Every publish verb the files use is [accept]; every read verb returns the latest value or null.
 */
class LiveEvent<T : Any>(initial: T? = null, replay: Boolean = true) : Relay<T>(), ValueConsumer<T> {
    private val relay: Relay<T> = if (replay) BehaviorRelay.create() else PublishRelay.create()

    @Volatile
    private var latest: T? = null

    init {
        if (initial != null) accept(initial)
    }

    override fun accept(value: T) {
        latest = value
        relay.accept(value)
    }

    override fun hasObservers(): Boolean = relay.hasObservers()

    override fun subscribeActual(observer: Observer<in T>) = relay.subscribe(observer)

    fun post(value: T) = accept(value)
    fun emit(value: T) = accept(value)
    fun onNext(value: T) = accept(value)
    fun sendEvent(value: T) = accept(value)
    fun postValue(value: T) = accept(value)

    /** The latest value (read also as `getValue()`); setting it publishes. */
    var value: T?
        @JvmName("value") get() = latest
        set(v) {
            if (v != null) accept(v)
        }

    fun getValue(): T? = latest
    fun current(): T? = latest
    fun currentValue(): T? = latest
    fun valueOrNull(): T? = latest
    fun peek(): T? = latest
    fun latest(): T? = latest
    fun currentData(): T? = latest
    fun get(): T = latest!!
}

fun LiveEvent<Unit>.fire() = accept(Unit)
