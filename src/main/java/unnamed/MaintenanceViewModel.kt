package unnamed

import com.evneren.sure4d.server.response.StartupCover
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** View model of the maintenance screen: asks the server whether it is still under maintenance. */
class MaintenanceViewModel : BaseViewModel() {
    /** Whether the server is still under maintenance after each check. */
    val loadingData = LiveEvent<Boolean>()

    /** A refused startup request (503 while under maintenance) keeps the screen. */
    fun check() {
        disposables.add(
            ApiServiceFactory.create(AuthApi::class.java, SessionHelper.getServerUrl(), 60L).getStartup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ cover: StartupCover -> loadingData.emit(cover.maintenance == true) }, { loadingData.emit(true) })
        )
    }
}
