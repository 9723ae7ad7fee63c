/*
 * Loads the referred users through AccountApi and publishes both the list and a selected tab.
 * Refresh and retry both rerun that same load.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.evneren.sure4d.server.response.UserList

/** My referral: the referred users (one tab each) and the selected tab. */
class MyReferralViewModel : BaseViewModel() {
    val screenLifecycle = LiveEvent<LifecycleOwner>()
    val referralUsers = LiveEvent<List<UserList>>()
    val selectedTab = LiveEvent<Int>()

    fun loadReferral() = callApi(
        ApiServiceFactory.create(AccountApi::class.java, SessionHelper.getServerUrl(), 60L).getReferral(),
        { cover ->
            referralUsers.emit(cover.users.orEmpty())
            // Keeps the chosen tab across reloads and falls back to tab 0 when none was chosen
            // yet.
            selectedTab.emit(selectedTab.value ?: 0)
        },
        { errorMessage.emit(it.message.orEmpty()) }, true, null,
    )

    fun refreshReferral() = loadReferral()

    fun retryReferral() = loadReferral()
}
