package unnamed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

/** Background scheduler for blocking work. */
object TaskSchedulers {
    val background: Scheduler get() = Schedulers.io()
}

/** The io scheduler (bet screens' name). */
object WorkSchedulers {
    val io: Scheduler get() = Schedulers.io()
}

/** The main-thread scheduler. */
object UiScheduler {
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}

/** The computation scheduler for timers. */
object SchedulerProvider {
    val defaultScheduler: Scheduler get() = Schedulers.computation()
}

/** The error consumer for subscriptions that bring none: hands the error to RxJava's global handler. */
object ErrorConsumers {
    val onErrorMissing = Consumer<Throwable> { RxJavaPlugins.onError(OnErrorNotImplementedException(it)) }
}

/** The completion action for subscriptions that need none. */
object EmptyActions {
    val empty = Action { }
}
