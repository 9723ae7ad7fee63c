package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

/** A two-field form that submits once both fields are valid. */
class InputFormViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    val firstInput = LiveEvent<String>()
    val secondInput = LiveEvent<String>()
    val firstValidation = validationRelay()
    val secondValidation = validationRelay()
    val isLoading = validationRelay()
    val submitEvent = LiveEvent<Unit>(replay = false)

    fun <T : Any> subscribeInput(source: Observable<T>, consumer: Consumer<in T>) {
        disposables.add(source.subscribe(consumer))
    }

    fun submit() = submitEvent.post(Unit)

    override fun onCleared() = disposables.clear()
}
