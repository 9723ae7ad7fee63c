package unnamed

import android.widget.EditText
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/** Stream combinators under the bet screens' names. */
object EventStream {
    fun <T : Any> merge(vararg sources: ObservableSource<out T>): Observable<T> = Observable.mergeArray(*sources)
}

/** A stream of the one [value]. */
fun <T : Any> JustStream(value: T): Observable<T> = Observable.just(value)

fun <T : Any> SingleItemObservable(value: T): Observable<T> = Observable.just(value)

/** The text of [editText] as strings, starting with the current text. */
fun TextChangeStream(editText: EditText): Observable<String> = editText.textChanges().map { it.toString() }

/** A stream driven by [source] (a view's value-change listener). */
fun <T> ValueChangeObservable(source: ObservableOnSubscribe<T>): Observable<T> = Observable.create(source)

fun IntervalObservable(initialDelay: Long, period: Long, unit: TimeUnit, scheduler: Scheduler): Observable<Long> =
    Observable.interval(initialDelay, period, unit, scheduler)

/** A stream of the one result of [callable], computed on subscription. */
fun <T : Any> CallableTask(callable: Callable<T>): Observable<T> = Observable.fromCallable(callable)

fun <T : Any> Observable<T>.runOn(scheduler: Scheduler): Observable<T> = subscribeOn(scheduler)

fun <T : Any> Observable<T>.deliverOn(scheduler: Scheduler): Observable<T> = observeOn(scheduler)
