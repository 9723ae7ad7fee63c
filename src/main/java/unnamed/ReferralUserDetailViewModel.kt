/*
 * setUserList stores the referred user. The transfer and rename clicks read that user's URLs and
 * emit them. They do nothing when no user is set or the URL is null. onEvent passes any event to
 * ActionHandler with this view model.
 */
package unnamed

import android.app.Activity
import com.evneren.sure4d.server.response.UserList

/** A referred user's page: shows the user and opens its transfer and rename addresses. */
class ReferralUserDetailViewModel : BaseViewModel() {
    val host = LiveEvent<Activity>()
    val setCurrentUserList = LiveEvent<UserList>()
    val transferUrlEvent = LiveEvent<String>(replay = false)
    val renameUrlEvent = LiveEvent<String>(replay = false)
    val finishEvent = LiveEvent<Unit>(replay = false)

    fun setUserList(user: UserList) = setCurrentUserList.emit(user)

    fun onTransferClick() = setCurrentUserList.value?.transferUrl?.let { transferUrlEvent.emit(it) }

    fun onRenameClick() = setCurrentUserList.value?.renameUrl?.let { renameUrlEvent.emit(it) }

    fun onEvent(event: Any) = ActionHandler(22, this).accept(event)
}
