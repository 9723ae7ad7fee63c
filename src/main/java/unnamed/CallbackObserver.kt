package unnamed

import io.reactivex.rxjava3.observers.DisposableObserver

/** A disposable observer of a stream that hands results and errors to two functions. */
class CallbackObserver<T>(private val onResult: (T) -> Unit, private val onFailure: (Throwable) -> Unit) :
    DisposableObserver<T>() {
    override fun onNext(t: T) = onResult(t)
    override fun onError(e: Throwable) = onFailure(e)
    override fun onComplete() {}
}
