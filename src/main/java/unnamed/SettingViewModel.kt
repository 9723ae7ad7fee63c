/*
 * Backs the settings screen. start emits the version text, shows the icon row, says whether to
 * hide the rows that need a login, and then asks the server for startup data to report a newer
 * version. The open events carry what each row opens. The push choice is stored under
 * PUSH_ENABLED. logout clears the session whether or not the server call succeeds.
 */
package unnamed

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.app.Application
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.server.response.AppVersionCover

/** Settings: the rows' outputs, version text, login-only rows, push switch, cache clearing and logout. */
class SettingViewModel(private val app: Application) : BaseViewModel() {
    val disposableRelay = LiveEvent<CompositeDisposable>()
    val clearTransportTask = LiveEvent<Unit>(replay = false)
    val appVersionImageUrl = LiveEvent<Boolean>()
    val appVersionText = LiveEvent<String>()
    val changeAppIconVisibility = LiveEvent<Boolean>()
    val entireHide = LiveEvent<Boolean>()
    val logout = LiveEvent<Unit>(replay = false)
    val noticeCount = LiveEvent<Int>()
    val openAbouUs = LiveEvent<BaseWebViewModel>(replay = false)
    val openChangeAppIcon = LiveEvent<Unit>(replay = false)
    val openChangeDisplay = LiveEvent<Unit>(replay = false)
    val openChangeLanguage = LiveEvent<Class<*>>(replay = false)
    val openChangePass = LiveEvent<Class<*>>(replay = false)
    val openHowToBuy = LiveEvent<Unit>(replay = false)
    val openHowToEarn = LiveEvent<Unit>(replay = false)
    val openNotification = LiveEvent<Class<*>>(replay = false)
    val openPrivacyPolicy = LiveEvent<BaseWebViewModel>(replay = false)

    /**
     * versionName can be null, and "1.0" is used then; this value is also what the server's
     * version is compared against.
     */
    private val version: String = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "1.0"

    fun start() {
        appVersionText.emit(app.getString(com.evneren.sure4d.R.string.version_value, version))
        changeAppIconVisibility.emit(true)
        // True when logged out, which hides the rows that need a login.
        entireHide.emit(!sessionManager.isLoggedIn())
        // The error handler is empty, so a failed check leaves the plain version text.
        callApi(ApiServiceFactory.create(AuthApi::class.java, SessionHelper.getServerUrl(), 60L).getStartup(), { cover ->
            cover.appVersion?.let(::showLatestVersion)
        }, { }, false, null)
    }

    /** Shows the newest version next to this one when they differ. */
    fun showLatestVersion(latest: AppVersionCover) {
        // For example, local 1.2 and server 1.3 shows both numbers; an equal or null server
        // version emits nothing.
        if (latest.version != null && latest.version != version) {
            appVersionText.emit(app.getString(com.evneren.sure4d.R.string.version_update_value, version, latest.version))
        }
    }

    /** The web page of the CMS link under [key], titled [title]. */
    fun webPage(title: Int, key: String) =
        BaseWebViewModel(title, null, sessionManager.getOtherList().firstOrNull { it?.key == key }?.url)

    /**
     * Stores the opposite of the current value; with nothing stored the current value counts as
     * true, so the first toggle stores false.
     */
    fun togglePush() = sessionManager.preferences.putValue(!isPushEnabled(), "PUSH_ENABLED")

    fun isPushEnabled() = sessionManager.preferences.getBoolean("PUSH_ENABLED") ?: true

    fun clearCache() {
        // deleteRecursively removes the cache directory itself along with its contents.
        app.cacheDir.deleteRecursively()
    }

    /** Logs out on the server; the session is cleared and the main screen opens whatever the answer. */
    fun logout() {
        val done = {
            sessionManager.logout()
            logout.emit(Unit)
        }
        // Both the success and the error callback run done, so the user is always logged out
        // locally.
        callApi(UserApi.logout(SessionHelper.getServerUrl()), { done() }, { done() }, true, null)
    }
}
