/*
 * Holds a two-field form's inputs, validity relays, loading flag and submit event. Input
 * subscriptions live until the view model is cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** A two-field form that submits once both fields are valid. */
class InputFormViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    val firstInput = LiveEvent<String>()
    val secondInput = LiveEvent<String>()
    val firstValidation = validationRelay()
    val secondValidation = validationRelay()
    val isLoading = LiveEvent<Boolean>()
    val submitEvent = LiveEvent<Unit>(replay = false)

    fun <T : Any> subscribeInput(source: Observable<T>, consumer: ValueConsumer<in T>) {
        disposables.add(source.subscribe { consumer.accept(it) })
    }

    /**
     * This only publishes submitEvent. Its subscribers decide what submitting does.
     */
    fun submit() = submitEvent.post(Unit)

    override fun onCleared() = disposables.clear()
}
