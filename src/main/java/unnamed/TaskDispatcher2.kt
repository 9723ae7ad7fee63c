/*
 * Routes callbacks from a single object. accept branches on kind, casts target to the screen or
 * view model that kind expects, casts value to that branch's payload, and then posts LiveData
 * values, starts activities or calls the target's own methods. kind and target are fixed at
 * construction, so one instance serves one branch, and a mismatched target or payload fails its
 * cast with ClassCastException. registerRolloutsSubscriber and run ignore kind: the first
 * registers target with a remote-config registry, and the second checks for a download's file and
 * posts the result to a DownloadViewModel target.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.core.view.isVisible
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewActivity
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.base.SpinnerOutputModel
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.account.ui.activity.CustomAppNameAndIconActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.bet.ui.activity.BetTwoActivity
import com.evneren.sure4d.module.main.ui.activity.ContactUsActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.server.response.AData
import com.evneren.sure4d.server.response.Currency
import com.evneren.sure4d.server.response.GetPackageInfoCover
import com.evneren.sure4d.server.response.ReBetCover
import com.evneren.sure4d.server.response.User
import java.io.File

// Shared callback holder; `kind` selects which handler runs against `target`.
class TaskDispatcher2(val kind: Int, val target: Any) : ResultConsumer,
    RolloutsRegistrar, Runnable {

    /**
     * A branch reads value only when it needs a payload; branches 3, 5, 6, 7, 9, 13, 17, 19, 22,
     * 24 and the else branch ignore it, so any value works there.
     */
    override fun accept(value: Any?) {
        when (kind) {
            // The payment-gateway section shows only while the server has gateways on.
            0 -> (target as DepositActivity).binding.paymentGatewayCardView.isVisible = value as Boolean
            // A null or empty message is dropped, and a non-empty one is handed to runOnUiThread,
            // so this branch does not depend on the calling thread.
            1 -> (target as AlertActivity).let { context ->
                (value as String?)?.takeIf { it.isNotEmpty() }?.let {
                    context.runOnUiThread(ShowMessageRunnable(0, context, it))
                }
            }
            // The AData payload goes into the dialog's arguments under the key OBJECT, and the
            // dialog's simple class name serves as its fragment tag.
            2 -> (target as BetOneConfirmationActivity).let { context ->
                (value as AData).let { AData ->
                    ADataSheetDialog().apply {
                        arguments = Bundle().apply {
                            putParcelable("OBJECT", AData)
                        }
                    }.show(context.supportFragmentManager, ADataSheetDialog::class.java.simpleName)
                }
            }
            3 -> (target as BetThreeViewModel).let {
                // postValue rather than setValue lets the view-model branches run on any thread;
                // observers receive the value later on the main thread.
                it.loadingEvent.postValue(false)
            }
            4 -> (target as BetTwoActivity).let { context ->
                (value as Int).let {
                    context.addBetItem(it)
                }
            }
            5 -> (target as BetListViewModel).let {
                it.reset.postValue(Unit)
            }
            6 -> (target as RefreshViewModel).let {
                it.onRefresh()
            }
            7 -> (target as ClearInputViewModel).let {
                it.keyword.postValue("")
            }
            8 -> (target as ContactUsActivity).let { context ->
                (value as String).let {
                    // The string is parsed as a URI and opened with ACTION_VIEW, so a tel: or
                    // https: string picks the matching app; if no app can handle it, startActivity
                    // throws ActivityNotFoundException.
                    val telIntent = Intent(Intent.ACTION_VIEW)
                    telIntent.data = Uri.parse(it)
                    context.startActivity(telIntent)
                }
            }
            9 -> (target as DailyCheckInViewModel).let {
                it.getWinnerory()
            }
            10 -> (target as DepositActivity).let { context ->
                (value as BaseWebViewModel).let {
                    // The payload's url and title travel to BaseWebViewActivity as the extras URL
                    // and TITLE.
                    Intent(context.appContext(), BaseWebViewActivity::class.java).apply {
                        putExtra("URL", it.url)
                        putExtra("TITLE", it.title)
                        context.startActivity(this)
                    }
                }
            }
            11 -> (target as DepositViewModel).let {
                (value as Unit).let { unit ->
                    it.toNext.postValue(unit)
                }
            }
            // The profile is posted first; dob and gender are posted only when non-null, so a
            // missing field leaves the earlier LiveData value in place.
            12 -> (target as AccountViewModel).let {
                (value as User).let { user ->
                    it.profile.postValue(user)
                    user.dob?.let { text ->
                        it.dob.postValue(text)
                    }
                    user.gender?.let { text ->
                        it.gender.postValue(text)
                    }

                    // Matching is case-sensitive because ignoreCase is false: a profile currency
                    // MYR with the list [MYR, SGD] posts MYR, while myr would post nothing.
                    if (!it.profile.value?.currency.isNullOrEmpty()) {
                        // Select every listed currency matching the profile's currency
                        val currencyList = it.genderList.value?.currencyList ?: arrayListOf()
                        for (currency in currencyList) {
                            if (it.profile.value?.currency.equals(currency?.currency, false) && currency != null) {
                                it.selectedCurrency.postValue(currency)
                            }
                        }
                    } else {
                        // With no profile currency, the first listed currency is posted; a null or
                        // empty list posts nothing.
                        it.genderList.value?.currencyList?.let { list ->
                            list.firstOrNull()?.let { currency ->
                                it.selectedCurrency.postValue(currency)
                            }
                        }
                    }
                }
            }
            13 -> (target as HistoryViewModel).let {
                it.getHistory()
            }
            // A null bannerAdapter value skips rendering without error.
            14 -> (target as HomeFragment).let {
                (value as ArrayList<*>).let { cover ->
                    (it.bannerAdapter.value)?.renderBanner(cover)
                }
            }
            15 -> (target as ResetViewModel).let {
                (value as ArrayList<*>).let { it1 ->
                    it.banner.postValue(it1)
                }
            }
            16 -> (target as CurrencyViewModel).let {
                (value as Currency).let { currency ->
                    it.mobileCode.update(currency.mobileCode, currency.flag)
                }
            }
            // Takes the first contactUs entry keyed whatsapp_bot; a null cms result, no such entry
            // or a null value posts nothing.
            17 -> (target as ContactViewModel).let { vm ->
                vm.cms.get()?.contactUs?.firstOrNull { it?.key == "whatsapp_bot" }?.let {
                    it.value?.let { it1 ->
                        vm.whatsapp.postValue(it1)
                    }
                }

            }
            18 -> (target as MainActivity).let { context ->
                (value as Unit).let {
                    context.startActivity(Intent(context.appContext(), SettingActivity::class.java))
                }
            }
            19 -> (target as NavigateNextViewModel).let {
                it.toNext.postValue(Unit)
            }
            // An empty link shows the referral_link_is_empty error; otherwise the link is shared
            // as plain text through a chooser with no title.
            20 -> (target as ReferralFragment).let {
                (value as String).let { link ->
                    if (link.isEmpty()) it.showError(it.getString(R.string.referral_link_is_empty)) else {
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.type = "text/plain"
                        sendIntent.putExtra(Intent.EXTRA_TEXT, link)
                        it.startActivity(Intent.createChooser(sendIntent, null))
                    }
                }
            }
            21 -> (target as OrderDetailActivity).let { context ->
                (value as ReBetCover).let {
                    Intent(context.appContext(), BetOneActivity::class.java).apply {
                        putExtra("OBJECT", it)
                        context.startActivity(this)
                        // finish follows startActivity, so the order detail screen leaves the back
                        // stack and pressing back in BetOneActivity does not return to it.
                        context.finish()
                    }
                }
            }
            22 -> (target as CopyBetViewModel).let {
                // Both steps read oriWinnerString's current value, and the tracker call comes
                // first, tagging the value COPY_BET_TWO_INPUT; when the value is null, neither the
                // tracker nor setWinnerAuto is touched.
                it.oriWinnerString.value?.let { it1 ->
                    it.ticketReplaceError.tracker.track(it1, "COPY_BET_TWO_INPUT")
                }
                it.oriWinnerString.value?.let { it1 ->
                    it.setWinnerAuto.postValue(
                        it1
                    )
                }
            }
            23 -> (target as PackageInfoViewModel).let {
                (value as GetPackageInfoCover).let { packageInfoCover ->
                    it.toNext.postValue(packageInfoCover)
                }
            }
            24 -> (target as LogoutViewModel).let {
                it.logout()
            }
            25 -> (target as RegisterViewModel).let {
                (value as Boolean).let { isFullNameFilled ->
                    postRequired(R.string.full_name_is_required, isFullNameFilled, null, it.fullNameValidation)
                }
            }
            27 -> (target as ResetPasswordViewModel).let { vm ->
                (value as ActionEvent).let {
                    when (it.action) {
                        // Only an OBJECT action carrying a CURRENCY_SELECT SpinnerOutputModel
                        // changes state; other actions, a null intent or another spinner type fall
                        // through to the empty branches.
                        ActionType.OBJECT -> {
                            val intent = it.intent
                            // Typed extra lookup on Android 13+, type-checked lookup before that
                            val selectedItem = if (intent != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent.getParcelableExtra("OBJECT", SpinnerOutputModel::class.java)
                                } else {
                                    // The safe cast turns an extra of another Parcelable type into
                                    // null instead of throwing, matching the typed lookup's
                                    // result.
                                    intent.getParcelableExtra<Parcelable>("OBJECT") as? SpinnerOutputModel
                                }
                            } else {
                                null
                            }
                            when (selectedItem?.spinnerType) {
                                SpinnerType.CURRENCY_SELECT -> {
                                    vm.genderList.value?.currencyList?.let {
                                        // selectedIndex indexes currencyList directly, so it must
                                        // lie within the list or the lookup throws
                                        // IndexOutOfBoundsException; a null entry at that index
                                        // posts nothing.
                                        it[selectedItem!!.selectedIndex]?.let { currency ->
                                            vm.selectedCurrency.postValue(currency)
                                        }
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            28 -> (target as SettingActivity).let { context ->
                (value as Unit).let {
                    context.startActivity(Intent(context.appContext(), CustomAppNameAndIconActivity::class.java))
                }
            }
            else -> (target as LaunchViewModel).let {
                // Any kind without its own branch lands here, so the target must then be a
                // LaunchViewModel.
                it.toMainActivity.postValue(Unit)
            }
        }
    }

    /**
     * Uses target as the subscriber and provider.get() as the registry; both are casts, so wrong
     * types throw ClassCastException. Registration happens before the debug log, which is written
     * only when the FirebaseCrashlytics tag allows level 3, Log.DEBUG.
     */
    override fun registerRolloutsSubscriber(provider: RemoteConfigProvider) {
        val com = target as RolloutsSubscriber
        val subscriberRegistry = provider.get() as RemoteConfigSubscriberRegistry
        subscriberRegistry.register(com)
        if (Log.isLoggable("FirebaseCrashlytics", 3)) Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
    }

    /**
     * The download_completed toast is posted before the directory check, so it is shown even when
     * the file_not_found error follows.
     */
    override fun run() {
        val com = target as DownloadViewModel
        com.showToast.postValue(R.string.download_completed)

        val app = com.appVersion
        val manager = com.fileManager
        val downloadDirPath = "/sure4d"
        // Whether this fixed relative directory exists decides between the success path and the
        // file_not_found error.
        val downloadDir = manager.getStorageDir(downloadDirPath, false, false)

        if (downloadDir.exists()) {
            com.isSuccess.postValue(true)

            // Use the server filename when it already ends in .apk, else append the extension
            val filePath = if (app.value?.filename?.endsWith(".apk", true) == true) {
                app.value?.filename
            } else {
                (app.value?.filename ?: "android") + ".apk"
            }
            // The path joins the directory path and the file name with the platform separator; the
            // file itself is not checked for existence.
            com.downloadFileUrl.postValue(File(downloadDir.path + File.separator + filePath))
        } else {
            com.error.postValue(R.string.file_not_found)
        }

    }
}
