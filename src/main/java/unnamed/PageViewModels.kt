package unnamed

import android.app.Application
import com.evneren.sure4d.server.response.AppVersionCover
import com.evneren.sure4d.server.response.GetPackageInfoCover
import org.koin.core.context.GlobalContext
import java.io.File

/** A page that moves on to the next one. */
class NavigateNextViewModel : BaseViewModel() {
    val toNext = LiveEvent<Unit>(replay = false)
}

/** A package's info: moves on with it, or opens its payment address. */
class PackageInfoViewModel : BaseViewModel() {
    val toNext = LiveEvent<GetPackageInfoCover>(replay = false)
    val paymentUrlResponse = LiveEvent<String>(replay = false)
}

/** A chosen currency's dialling code and flag. */
class CurrencyViewModel : BaseViewModel() {
    val mobileCode = MobileCode()

    /** The dialling code and flag shown beside a mobile field. */
    class MobileCode {
        val code = LiveEvent<String>()
        val flag = LiveEvent<String>()

        fun update(code: String?, flag: String?) {
            code?.let { this.code.post(it) }
            flag?.let { this.flag.post(it) }
        }
    }
}

/** An app update download: where the file lands and what to show. */
class DownloadViewModel : BaseViewModel() {
    val showToast = LiveEvent<Int>(replay = false)
    val error = LiveEvent<Int>(replay = false)
    val isSuccess = LiveEvent<Boolean>()
    val downloadFileUrl = LiveEvent<File>()
    val appVersion = LiveEvent<AppFile>()
    val checkExtraLink = LiveEvent<AppVersionCover>()
    val openLink = LiveEvent<String>(replay = false)
    val fileManager = FileManager

    /** The downloaded file's name. */
    class AppFile(val filename: String?)

    /** The app's storage directories. */
    object FileManager {
        fun getStorageDir(path: String, create: Boolean, shared: Boolean): File =
            File(GlobalContext.get().get<Application>().filesDir, path)
    }
}

/** A list page that reloads its data. */
class ListViewModel : BaseViewModel() {
    val reloads = LiveEvent<Boolean>(replay = false)

    fun loadData(showLoading: Boolean) = reloads.post(showLoading)
}

/** A list page that reloads its data. */
class ListReloadViewModel : BaseViewModel() {
    val reloads = LiveEvent<Unit>(replay = false)

    fun loadData() = reloads.post(Unit)
}

/** A page that reloads its data. */
class PageReloadViewModel : BaseViewModel() {
    val reloads = LiveEvent<Unit>(replay = false)

    fun loadData() = reloads.post(Unit)
}

/** A page that refreshes on an event. */
class RefreshEventViewModel : BaseViewModel() {
    val refreshEvent = LiveEvent<Unit>(replay = false)
}

/** A search field's text. */
class SearchInputViewModel : BaseViewModel() {
    val searchText = LiveEvent<String>()
}

/** A number picker: the chosen index, the typed text and whether it is being edited. */
class NumberPickerViewModel : BaseViewModel() {
    val selectedIndex = LiveEvent<Int>()
    val inputText = LiveEvent<String>()
    val editing = LiveEvent<Boolean>()

    fun setSelectedIndex(index: Int) = selectedIndex.post(index)
    fun setInputText(text: String) = inputText.post(text)
    fun setEditing(value: Boolean) = editing.post(value)
}

/** The partners list: opens a partner's link. */
class PartnershipViewModel : BaseViewModel() {
    val partnerships = LiveEvent<List<Partnership>>()
    val openLink = LiveEvent<String>(replay = false)

    /** A partner and its link. */
    class Partnership(val linkUrl: String?)
}
