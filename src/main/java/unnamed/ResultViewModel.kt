package unnamed

import com.evneren.sure4d.server.response.DrawResult

/** The draw results page: the results of past draws from the server. */
class ResultViewModel : BaseViewModel() {
    val results = LiveEvent<ArrayList<DrawResult>>()

    fun loadResults() = callApi(
        ApiServiceFactory.create(AuthApi::class.java, SessionHelper.getServerUrl(), 60L).getResults(),
        results, { errorMessage.emit(it.message.orEmpty()) }, true, null,
    )
}
