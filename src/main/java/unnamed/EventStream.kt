package unnamed

import android.widget.EditText
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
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
fun <T : Any> ValueChangeObservable(source: ObservableOnSubscribe<T>): Observable<T> = Observable.create(source)

fun IntervalObservable(initialDelay: Long, period: Long, unit: TimeUnit, scheduler: Scheduler): Observable<Long> =
    Observable.interval(initialDelay, period, unit, scheduler)

/** The one result of a [Callable], computed on subscription, with the schedulers it runs and delivers on. */
class CallableTask<T : Any> private constructor(private val source: Observable<T>) {
    constructor(callable: Callable<T>) : this(Observable.fromCallable(callable))

    fun runOn(scheduler: Scheduler) = CallableTask(source.subscribeOn(scheduler))
    fun deliverOn(scheduler: Scheduler) = CallableTask(source.observeOn(scheduler))
    fun subscribe(observer: Observer<in T>) = source.subscribe(observer)
}
