package unnamed

import com.evneren.sure4d.R
import com.evneren.sure4d.server.response.StartupCover

/**
 * View model of the launch: shows the logo, asks for the notification permission, loads the startup
 * data (app version, CMS and master data) and then opens the main screen, the update dialog or the error.
 */
class SplashScreenViewModel : BaseViewModel() {
    val mainScreenEvent = LiveEvent<Unit>(replay = false)
    val splashLogo = LiveEvent<Int>()
    val updateDialogEvent = LiveEvent<String>(replay = false)
    val errorEvent = LiveEvent<String>(replay = false)
    val toMainActivity get() = mainScreenEvent
    val updateVersionText = LiveEvent<String>()
    val appsFlyerManager = AppsFlyerTracker()
    val startSync = LiveEvent<Unit>(replay = false)

    fun bindInput(input: SplashScreenInput) {
        bindInput(input.created) {
            splashLogo.emit(R.drawable.splash_logo)
            input.requestNotificationPermission()
            load()
        }
    }

    private fun load() {
        callApi(
            ApiServiceFactory.create(AuthApi::class.java, SessionHelper.getServerUrl(), 60L).getStartup(),
            { cover: StartupCover ->
                SessionHelper.saveStartup(cover)
                val version = cover.appVersion
                if (version?.forceUpdate == true) updateDialogEvent.emit(version.version ?: "") else mainScreenEvent.emit(Unit)
            },
            { errorEvent.emit(it.message ?: "") },
            false,
            null
        )
    }
}
