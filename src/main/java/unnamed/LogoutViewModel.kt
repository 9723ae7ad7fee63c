package unnamed

import com.evneren.sure4d.base.BaseWebViewModel

/** Logs the user out and opens the account's web pages. */
class LogoutViewModel : BaseViewModel() {
    val logoutEvent = LiveEvent<Unit>(replay = false)
    val webViewEvent = LiveEvent<BaseWebViewModel>(replay = false)
    val webToken = LiveEvent<String>()

    /** Sends the logout request (ActionHandler's logout branch); the session is cleared once it succeeds. */
    fun logout() = ActionHandler(-1, this).accept(Unit)

    fun refresh() = loadingState.post(LoadingState.SUCCESS)

    fun getWebToken() = sessionManager.user()?.accessToken?.let { webToken.post(it) }
}
