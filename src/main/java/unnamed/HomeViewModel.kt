/*
 * Drives the home page. refresh shows the session's cached balance and CMS content, then requests
 * event products. The balance is fetched from the server only through onRefreshBalanceClick, which
 * first saves the user to the session and then reads it back. Button and menu handlers emit on
 * non-replaying relays, and the page opens each destination from those relays.
 */
package unnamed

import android.app.Activity
import com.evneren.sure4d.module.home.model.HomeMenuModel
import com.evneren.sure4d.server.response.EventProduct
import com.evneren.sure4d.server.response.StartupCover
import com.evneren.sure4d.server.response.User
import java.util.Date
import java.util.Locale

/**
 * View model of the home page: balance (masked when logged out), feature menu, banners, event
 * products, the notification marquee, the live time, and the pages its buttons and items open.
 */
class HomeViewModel : BaseViewModel() {
    /**
     * This is the SessionHelper object itself, not a copy, so reads always see the current stored
     * session.
     */
    val session = SessionHelper
    val host = LiveEvent<Activity>()
    val checkUpdate = CheckUpdate()

    val accessToken = LiveEvent<String>()
    val scrollingMessage = LiveEvent<String>()
    val menuList = LiveEvent<List<HomeMenuModel>>()
    /**
     * This is the same relay as menuList under a second name, so subscribers of either receive the
     * same values.
     */
    val featureMenuList get() = menuList
    val balanceText = LiveEvent<String>()
    val bannerLiveList = LiveEvent<List<String>>()
    val eventList = LiveEvent<List<EventProduct>>()
    val notificationList = LiveEvent<List<String>>()
    val liveTimeText = LiveEvent<String>()
    val notificationEvent = LiveEvent<String>(replay = false)
    val dailyEvent = LiveEvent<String>()
    val openDailyEventPopup = LiveEvent<Boolean>(replay = false)

    val openBetOnePage = page()
    val openBetTwoPage = page()
    val openBetThreePage = page()
    val openOrderPage = page()
    val openEventDetailPage = LiveEvent<EventProduct>(replay = false)
    val openResultPage = page()
    val openHistoryPage = page()
    val openDepositPage = page()
    val openWithdrawPage = page()
    val openTransferPage = page()
    val openReferralPage = page()
    val openPromotionPage = page()
    val openProfilePage = page()
    val openNotificationPage = page()
    val openBlogPage = page()
    val openPrizeStructurePage = page()

    /**
     * Page-opening relays do not replay. A subscriber that arrives after an emit, for example
     * after the screen is recreated, does not reopen the page.
     */
    private fun page() = LiveEvent<Unit>(replay = false)

    /** Fills the menu and starts the live-time ticker (UiActionHandler 14). */
    fun onSetupView() = UiActionHandler(14, this).accept(Unit)

    fun onResume() = refresh()
    fun onRefresh() = refresh()
    fun onRetry() = refresh()

    /** Shows the stored session's balance and CMS content, and loads the event products. */
    fun refresh() {
        // This shows the cached user's balance immediately, without a request.
        showBalance(session.user())
        showCms()
        // Event products replace eventList only on success. A failure emits its message, or an
        // empty text when the message is null.
        callApi(
            ApiServiceFactory.create(EventService::class.java, session.getServerUrl(), 60L).getEventProducts(),
            { list: ArrayList<EventProduct> -> eventList.emit(list) },
            { errorMessage.emit(it.message ?: "") },
            false,
            null
        )
    }

    private fun showBalance(user: User?) {
        val balance = user?.balance
        balanceText.emit(
            if (user?.accessToken.isNullOrEmpty() || balance == null) MASK
            else "${session.currencyCode()} ${String.format(Locale.US, "%.2f", balance)}"
        )
    }

    private fun showCms() {
        // Without CMS data nothing is emitted, so the banners and marquee keep their earlier
        // values. The same holds for each field that is null.
        val cms = session.cmsData() ?: return
        cms.scrollingMessage?.let { notificationList.emit(listOf(it)) }
        cms.banners?.let { bannerLiveList.emit(it) }
    }

    /** Loads the startup data again and shows its CMS content. */
    fun getPreLogin() {
        callApi(
            ApiServiceFactory.create(AuthApi::class.java, session.getServerUrl(), 60L).getStartup(),
            { cover: StartupCover ->
                session.saveStartup(cover)
                showCms()
            },
            { errorMessage.emit(it.message ?: "") },
            false,
            null
        )
    }

    /** Reloads the balance from the server; logged out, it stays masked. */
    fun onRefreshBalanceClick() {
        // When logged out, no request is made and the balance is shown masked.
        if (!session.isLoggedIn()) return showBalance(null)
        callApi(
            ApiServiceFactory.create(AccountApi::class.java, session.getServerUrl(), 60L).getProfile(),
            { user: User ->
                session.saveUser(user)
                // This displays the user as re-read from the session, not the response object
                // directly.
                showBalance(session.user())
            },
            { errorMessage.emit(it.message ?: "") },
            true,
            null
        )
    }

    fun updateLiveTime() = liveTimeText.emit(HomeHelper.liveTime(Date()))

    fun onBannerClick() = openPromotionPage.emit(Unit)
    fun onBetOneClick() = openBetOnePage.emit(Unit)
    fun onBetTwoClick() = openBetTwoPage.emit(Unit)
    fun onBetThreeClick() = openBetThreePage.emit(Unit)
    fun onOrderClick() = openOrderPage.emit(Unit)
    fun onEventClick(product: EventProduct) = openEventDetailPage.emit(product)

    fun onFeatureMenuClick(item: HomeMenuModel) {
        // The when is used as an expression, so it must cover every HomeMenuType. Adding a type
        // therefore forces a branch here. RESULT and LIVE_RESULT both open the result page.
        when (item.type) {
            HomeMenuType.RESULT, HomeMenuType.LIVE_RESULT -> openResultPage
            HomeMenuType.REFERRAL -> openReferralPage
            HomeMenuType.PROMOTION -> openPromotionPage
            HomeMenuType.BLOG -> openBlogPage
            HomeMenuType.PRIZE_STRUCTURE -> openPrizeStructurePage
        }.emit(Unit)
    }

    /** Asks for the startup data again; each value starts one request. */
    class CheckUpdate {
        val subject = LiveEvent<Unit>(replay = false)
    }

    companion object {
        const val MASK = "****"
    }
}
