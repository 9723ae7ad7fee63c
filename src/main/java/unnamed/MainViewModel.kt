package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.main.model.MainMenuModel
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.server.response.User

/**
 * View model of the main screen: which bottom tab is selected and shown, the log-in state that picks
 * Login/Join now or Profile/Wallet, log-in, live chat and the drawer button.
 */
class MainViewModel : BaseViewModel() {
    val sessionRepository = SessionHelper
    val owner = LiveEvent<LifecycleOwner>()
    val isLoggedIn = LiveEvent<Boolean>()
    val promotionVisible = LiveEvent<Boolean>()
    val action = LiveEvent<NotificationAction>(replay = false)

    val menuMain = LiveEvent<TabType>()
    val currentTab = LiveEvent<Boolean>()
    val homeTab = LiveEvent<MainMenuModel>()
    val loginTab = LiveEvent<MainMenuModel>()
    val profileTab = LiveEvent<MainMenuModel>()
    val walletTab = LiveEvent<MainMenuModel>()
    val joinNowTab = LiveEvent<MainMenuModel>()
    val liveChatTab = LiveEvent<MainMenuModel>()

    val liveChatEvent = LiveEvent<String>(replay = false)
    val toggleDrawerEvent = LiveEvent<Unit>(replay = false)
    val tourEvent = LiveEvent<Unit>(replay = false)
    val loginError = LiveEvent<String>(replay = false)

    private val pages = HashMap<TabType, Fragment>()

    /** Shows the tabs that fit the stored log-in state; a tab that no longer fits falls back to Home. */
    fun refresh() {
        val loggedIn = sessionRepository.isLoggedIn()
        currentTab.emit(loggedIn)
        val tab = menuMain.value ?: TabType.HOME
        val fits = if (loggedIn) tab != TabType.LOGIN && tab != TabType.JOIN_NOW
        else tab != TabType.PROFILE && tab != TabType.WALLET
        select(if (fits) tab else TabType.HOME)
    }

    fun select(tab: TabType) {
        menuMain.emit(tab)
        homeTab.emit(menu(TabType.HOME, tab) { HomeFragment() })
        loginTab.emit(menu(TabType.LOGIN, tab) { LoginFragment() })
        profileTab.emit(menu(TabType.PROFILE, tab) { ProfileFragment() })
        walletTab.emit(menu(TabType.WALLET, tab) { WalletFragment() })
        joinNowTab.emit(menu(TabType.JOIN_NOW, tab) { RegisterFragment() })
        liveChatTab.emit(menu(TabType.LIVE_CHAT, tab) { null })
    }

    private fun menu(type: TabType, selected: TabType, page: () -> Fragment?): MainMenuModel {
        val isSelected = type == selected
        val color = if (isSelected) SELECTED_COLOR else UNSELECTED_COLOR
        // A page left is destroyed by the fragment manager (its view model cleared): the next selection makes a new one.
        if (!isSelected) pages.remove(type)
        val fragment = if (isSelected) pages[type] ?: page()?.also { pages[type] = it } else null
        return MainMenuModel(color, color, isSelected, fragment)
    }

    fun onOpenType(type: OpenType) {
        when (type) {
            OpenType.LIVECHAT -> openLiveChat()
            else -> select(TabType.valueOf(type.name))
        }
    }

    /** Opens the live-chat address from the CMS contacts. */
    fun openLiveChat() {
        sessionRepository.getOtherList().find { it?.key == LIVE_CHAT_KEY }?.url?.let { liveChatEvent.emit(it) }
    }

    fun onAppEvent(event: ActionEvent) {
        when (event.type) {
            ActionType.NAVIGATE_LOGIN -> select(TabType.LOGIN)
            ActionType.LOGIN -> {
                isLoggedIn.emit(sessionRepository.isLoggedIn())
                refresh()
            }
            else -> {}
        }
    }

    /** Logs in with mobile and password; the stored user switches the tabs to Profile and Wallet. */
    fun login(mobile: String, password: String) {
        callApi(
            ApiServiceFactory.create(AuthApi::class.java, sessionRepository.getServerUrl(), 60L).login(LoginParams(mobile, password)),
            { user: User ->
                sessionRepository.saveUser(user)
                select(TabType.PROFILE)
                eventManager.events.emit(ActionEvent(ActionType.LOGIN))
            },
            { loginError.emit(it.message ?: "") },
            true,
            null
        )
    }

    companion object {
        const val SELECTED_COLOR = 0xFFB71C1C.toInt()
        const val UNSELECTED_COLOR = 0xFF757575.toInt()
        const val LIVE_CHAT_KEY = "live_chat_url"
    }
}
