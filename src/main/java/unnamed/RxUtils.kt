package unnamed

import android.view.View
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Relay factories and throttled clicks, under the names the screens call them by. */
object RxUtils {
    fun <T : Any> liveEvent(): LiveEvent<T> = LiveEvent()
    fun <T : Any> emptyEvent(): LiveEvent<T> = LiveEvent()
    fun clicks(view: View, windowMs: Long): Observable<Unit> = view.throttleClick(windowMs)
    fun throttleClick(view: View, windowMs: Long): Observable<Unit> = view.throttleClick(windowMs)

    /** [mask] is the caller's default-argument mask and is not read. */
    fun setThrottledClick(view: View, disposables: CompositeDisposable, callback: ValueConsumer<in Unit>, mask: Int): Disposable =
        view.throttleClick(ClickHelper.WINDOW_MS).subscribe { callback.accept(it) }.also { disposables.add(it) }
}

/** Relay factory and throttled clicks (MainActivity's names). */
object RxExtensions {
    fun <T : Any> emptyLiveEvent(): LiveEvent<T> = LiveEvent()
    fun throttleClicks(view: View, windowMs: Long): Observable<Unit> = view.throttleClick(windowMs)
}

/** Relay factory and throttled clicks (font size and language screens' names). */
object LiveEvents {
    fun <T : Any> create(): LiveEvent<T> = LiveEvent()
    fun throttleClicks(view: View, windowMs: Long): Observable<Unit> = view.throttleClick(windowMs)
}

/** Relay factory and throttled clicks (order screens' names). */
object RelayFactory {
    fun <T : Any> create(): LiveEvent<T> = LiveEvent()
    fun createUnit(): LiveEvent<Unit> = LiveEvent()
    fun throttledClicks(view: View, windowMs: Long): Observable<Unit> = view.throttleClick(windowMs)
}

/** Relay factory and throttled clicks (transfer and withdraw screens' names). */
object LiveHelper {
    fun <T : Any> create(): LiveEvent<T> = LiveEvent()
    fun throttleClick(view: View, windowMs: Long): Observable<Unit> = view.throttleClick(windowMs)
}

/** Relay factory and throttled clicks (history page's names). */
object ObservableUtils {
    fun <T : Any> createSubject(): LiveEvent<T> = LiveEvent()
    fun throttledClicks(view: View, windowMs: Long): Observable<Unit> = view.throttleClick(windowMs)
}

/** Relay factory. */
object SubjectFactory {
    fun <T : Any> create(): LiveEvent<T> = LiveEvent()
}
