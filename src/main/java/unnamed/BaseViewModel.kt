package unnamed

import androidx.lifecycle.ViewModel
import com.evneren.sure4d.server.response.ErrorCover
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Base of the screens' view models: binds input streams to handlers, runs API calls off the main
 * thread, and holds the loading, error and server-code outputs the base activity shows.
 */
open class BaseViewModel : ViewModel() {
    val disposables = CompositeDisposable()

    val loadingState = LiveEvent<LoadingState>()
    val isLoading: LiveEvent<LoadingState> get() = loadingState
    val viewState: LiveEvent<LoadingState> get() = loadingState
    val sessionManager: SessionHelper get() = SessionHelper
    val errorMessage = LiveEvent<String>()

    /** Server error outputs by HTTP status (see [ErrorCover]); each carries the server's message. */
    val ERROR_CODE_INVALID_TOKEN = LiveEvent<String>(replay = false)
    val ERROR_CODE_BE_LOCKED = LiveEvent<String>(replay = false)
    val ERROR_CODE_BET_KICK_OUT = LiveEvent<String>(replay = false)
    val ERROR_CODE_FORCE_LOGOUT = LiveEvent<String>(replay = false)
    val ERROR_CODE_MAINTENANCE = LiveEvent<String>(replay = false)
    val SERVER_UNDER_MAINTENANCE: LiveEvent<String> get() = ERROR_CODE_MAINTENANCE

    val eventManager: AppEventBus get() = AppEventBus
    val eventBus: AppEventBus get() = AppEventBus
    val event: AppEventBus get() = AppEventBus

    /** Feeds each value of [source] to [handler] while this view model lives. */
    fun <T : Any> bindInput(source: Observable<T>, handler: ValueConsumer<in T>) {
        disposables.add(source.subscribe { handler.accept(it) })
    }

    fun <T : Any> bind(source: Observable<T>, handler: ValueConsumer<in T>) = bindInput(source, handler)
    fun <T : Any> subscribe(source: Observable<T>, handler: ValueConsumer<in T>) = bindInput(source, handler)
    fun <T : Any> input(source: Observable<T>, handler: ValueConsumer<in T>) = bindInput(source, handler)
    fun <T : Any> observe(source: Observable<T>, handler: ValueConsumer<in T>) = bindInput(source, handler)
    fun <T : Any> subscribeInput(source: Observable<T>, handler: ValueConsumer<in T>) = bindInput(source, handler)

    /**
     * Runs [call] on the io scheduler and delivers its result on the main thread. Loading shows from
     * the start when [showLoading] and ends with the call. An HTTP error whose status is a server code
     * goes to that code's output; any other error goes to [onError] (as an [ApiError] with the
     * server's message when the server sent one).
     */
    fun <T : Any> callApi(
        call: Observable<T>,
        onSuccess: ValueConsumer<in T>,
        onError: ValueConsumer<in Throwable>,
        showLoading: Boolean,
        baseUrl: String?,
    ) {
        if (showLoading) loadingState.accept(LoadingState.DISPLAY_LOADING)
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loadingState.accept(LoadingState.SUCCESS) }
                .subscribe({ onSuccess.accept(it) }, { deliverError(it, onError) })
        )
    }

    fun <T : Any> request(call: Observable<T>, onSuccess: ValueConsumer<in T>, onError: ValueConsumer<in Throwable>, showLoading: Boolean, baseUrl: String?) =
        callApi(call, onSuccess, onError, showLoading, baseUrl)

    fun <T : Any> executeRequest(call: Observable<T>, onSuccess: ValueConsumer<in T>, onError: ValueConsumer<in Throwable>, showLoading: Boolean, baseUrl: String?) =
        callApi(call, onSuccess, onError, showLoading, baseUrl)

    fun <T : Any> requestApi(call: Observable<T>, onSuccess: ValueConsumer<in T>, onError: ValueConsumer<in Throwable>, showLoading: Boolean, baseUrl: String?) =
        callApi(call, onSuccess, onError, showLoading, baseUrl)

    fun <T : Any> launchRequest(call: Observable<T>, onSuccess: ValueConsumer<in T>, onError: ValueConsumer<in Throwable>, showLoading: Boolean, baseUrl: String?) =
        callApi(call, onSuccess, onError, showLoading, baseUrl)

    private fun deliverError(error: Throwable, onError: ValueConsumer<in Throwable>) {
        if (error !is HttpException) return onError.accept(error)
        val body = error.response()?.errorBody()?.string()
        val message = body?.let { Gson().fromJson(it, ErrorCover::class.java)?.message }
        val output = when (error.code()) {
            401 -> ERROR_CODE_INVALID_TOKEN
            403 -> ERROR_CODE_BE_LOCKED
            409 -> ERROR_CODE_BET_KICK_OUT
            419 -> ERROR_CODE_FORCE_LOGOUT
            503 -> ERROR_CODE_MAINTENANCE
            else -> return onError.accept(ApiError(error.code(), message ?: error.message()))
        }
        output.accept(message ?: error.message())
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/** A failed API call: the HTTP status and the server's message. */
class ApiError(val code: Int, message: String) : RuntimeException(message)

/** The app-wide event bus (one stream of [com.evneren.sure4d.manager.ActionEvent]s, not replayed). */
object AppEventBus {
    val events = LiveEvent<com.evneren.sure4d.manager.ActionEvent>(replay = false)
    val subject: LiveEvent<com.evneren.sure4d.manager.ActionEvent> get() = events
    val event: LiveEvent<com.evneren.sure4d.manager.ActionEvent> get() = events
}
