package unnamed

import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.server.response.MessageCover
import com.evneren.sure4d.server.response.User

/** Handles a server reply; the tag picks the call: 2 check-in, 4 profile update, 5 (error slot) reset password. */
class ResponseConsumer(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            2 -> (target as DailyCheckInViewModel).checkedIn.post(Unit)
            4 -> (target as AccountViewModel).run {
                val user = value as User
                sessionManager.saveUser(user)
                profile.post(user)
            }
            else -> showError(target, value as Throwable)
        }
    }
}

/** Shows a failed call's message on its view model (tag 2 profile update, 4 check-in). */
class ErrorConsumer(val tag: Int, val target: Any) : ValueConsumer<Throwable> {
    constructor(target: Any, tag: Int) : this(tag, target)

    override fun accept(error: Throwable) = showError(target, error)
}

/** Handles a server reply; the tag picks the call: 5 partnership (opens its page), 6 push-token update. */
class ApiSuccessHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        if (tag == 5) (target as EventViewModel).openWebView.post(BaseWebViewModel(url = (value as MessageCover).url))
    }
}

/** Shows a failed call's message on its view model (tag 3 bet history detail, 5 partnership, 6 push token). */
class ApiErrorHandler(val tag: Int, val target: Any) : ValueConsumer<Throwable> {
    constructor(target: Any, tag: Int) : this(tag, target)

    override fun accept(error: Throwable) = showError(target, error)
}

/** Ends the session once the logout call succeeded (tag 5). */
class SuccessCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as LogoutViewModel).run {
            sessionManager.logout()
            logoutEvent.post(Unit)
        }
    }
}

/** Shows why the logout call failed (tag 8). */
class FailureCallback(val tag: Int, val target: Any) : ValueConsumer<Throwable> {
    override fun accept(error: Throwable) = showError(target, error)
}

private fun showError(target: Any, error: Throwable) = (target as BaseViewModel).errorMessage.post(error.message.orEmpty())
