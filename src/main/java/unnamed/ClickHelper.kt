package unnamed

import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/** Clicks of [this] view, passing the first click of each [windowMs] window. */
fun View.throttleClick(windowMs: Long): Observable<Unit> = clicks().throttleFirst(windowMs, TimeUnit.MILLISECONDS)

fun View.throttleClicks(windowMs: Long): Observable<Unit> = throttleClick(windowMs)

/** Runs [action] on throttled clicks for as long as [disposables] lives. */
fun View.throttleClick(disposables: CompositeDisposable, action: (Unit) -> Unit) {
    disposables.add(throttleClick(ClickHelper.WINDOW_MS).subscribe { action(it) })
}

/** Binds a click callback to a view through the throttled click stream. */
object ClickHelper {
    const val WINDOW_MS = 500L

    /** [mask] is the caller's default-argument mask and is not read. */
    fun bindClick(view: View, disposables: CompositeDisposable?, callback: ValueConsumer<in Unit>, mask: Int) {
        val disposable = view.throttleClick(WINDOW_MS).subscribe { callback.accept(it) }
        disposables?.add(disposable)
    }
}
