/*
 * Routes each value a ValueConsumer receives to one screen or view-model action, chosen by the
 * integer fixed at construction and run against the captured target. accept casts target, and in
 * many cases data too, to the exact type that case expects, so an index paired with the wrong
 * target or payload fails with a ClassCastException only when a value arrives. Some cases ignore
 * data and only trigger navigation, dialogs or refreshes, while others forward data as a String,
 * Int or Boolean into a view-model subject. Any index without its own branch, negative ones
 * included, falls to the last branch.
 */
package unnamed

import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.base.CommonDialogModel
import com.evneren.sure4d.base.SpinnerOutputModel
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.main.ui.activity.ContactUsActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.server.body.ResetPasswordParams
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

// The case index selects which action runs against the captured target.
class ClickActionDispatcher(@JvmField val caseIndex: Int, @JvmField val target: Any?) : ValueConsumer<Any?> {

    /**
     * Always builds case 12 around the given model; source is not stored, so whatever is passed
     * there has no effect.
     */
    constructor(model: ContactViewModel, source: Any?) : this(12, model)

    override fun accept(data: Any?) {
        when (caseIndex) {
            0 -> {
                val model = target as DownloadViewModel
                // Uses the extra link from checkExtraLink when both the value and its link are
                // non-null, otherwise the fixed download address; data is ignored here.
                model.openLink.onNext(
                    model.checkExtraLink.getValue()?.extraLink
                        ?: "https://downloads.example/apk/download/android"
                )
            }
            1 -> (target as AlertActivity).doOnLoadingState(data as LoadingState?, target)
            2 -> (target as BetOneConfirmationActivity).finish()
            3 -> (target as BetThreeViewModel).setErrorTextOfReason.accept("D")
            4 -> (target as BetListViewModel).setBetDoneList(data as String)
            5 -> (target as RefreshViewModel).refresh()
            6 -> {
                (target as ChangeLanguageViewModel).selectType("ms")
                // The cast on the line above smart-casts target, so the page opens with the same
                // language code that was just selected.
                target.openPage.onNext("ms")
            }
            7 -> {
                val u = Uri.parse("tg://resolve?domain=$data")
                val intent = Intent(Intent.ACTION_VIEW, u)
                // Pinning the package means only that messaging app may handle the resolve link;
                // if it is not installed, startActivity throws ActivityNotFoundException and the
                // catch opens the same handle as a web link instead.
                intent.setPackage("org.telegram.messenger")
                try {
                    (target as ContactUsActivity).startActivity(intent)
                } catch (e : ActivityNotFoundException) {
                    (target as ContactUsActivity).startActivity(Intent(Intent.ACTION_VIEW , Uri.parse("https://t.me/$data")))
                }
            }
            // data must be a non-null String, or the cast throws before the text is set.
            8 -> (target as SplashScreenBinding).textView.text = data as String
            9 -> (target as DepositViewModel).setAgentCurrency.onNext(data as String)
            10 -> (target as HistoryViewModel).refresh()
            // A null or empty daily event sends the user to login; only a non-empty value requests
            // the daily event popup.
            11 -> if ((target as HomeViewModel).dailyEvent.getValue().isNullOrEmpty()) {
                target.eventManager.events.onNext(
                    ActionEvent(
                        ActionType.NAVIGATE_LOGIN
                    )
                )
            } else {
                target.openDailyEventPopup.onNext(true)
            }
            12 -> {
                // A null cover, a null contact list or no entry keyed whatsapp_forgot all leave it
                // null.
                val it = (target as ContactViewModel).cmsData.getCmsDataCover()?.contactUs?.find { it?.key == "whatsapp_forgot" }
                // Both a missing entry and an entry with a null or empty value fall back to the
                // main contact page, so openWhatsAPP only ever receives a non-empty value.
                if (it != null) {
                    if (it.value.isNullOrEmpty()) {
                        target.openMainContact.onNext(Unit)
                    } else {
                        target.openWhatsAPP.onNext(it.value!!)
                    }
                } else {
                    target.openMainContact.onNext(Unit)
                }
            }
            13 -> ViewUtils.showDialog(MainDialogFragment() , (target as MainActivity).supportFragmentManager)
            // An empty referral link only shows a toast; any other link is passed to
            // copyToClipboard with an empty string as the first argument.
            14 -> if ((data as String).isEmpty()) {
                (target as ReferralFragment).showToast(target.getString(R.string.referral_link_is_empty))
            } else {
                (target as ReferralFragment).copyToClipboard("" , data)
            }
            15 -> {
                val ctx = (target as OrderDetailActivity).getActivityContext()
                // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task
                // and drops the activities already in it, and this activity is then finished as
                // well.
                target.startActivity(
                    Intent(
                        ctx,
                        MainActivity::class.java
                    ).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK })
                target.finish()
            }
            16 -> (target as PackageInfoViewModel).paymentUrlResponse.onNext(data as String)
            17 -> (target as DepositViewModel).selectedIndex.onNext(data as Int)
            18 -> {
                (target as LogoutViewModel).refresh()
                target.getWebToken()
            }
            // data is the Boolean flag handed to postRequired along with the message and the
            // subject to update; case 20 and the final branch follow the same pattern.
            19 -> postRequired(R.string.phone_number_is_required, data as Boolean, null, (target as RegisterViewModel).displayPhoneError)
            20 -> postRequired(R.string.username_is_required, data as Boolean, null, (target as UsernameViewModel).displayUsernameError)
            21 -> (target as ResetPasswordViewModel).let { model ->
                model.observe(model.mobileNumber.map(ValidationMappers.mobileNumber) , InputConsumer(24 , model))
                // The observer registered above feeds the mapped mobile number into InputConsumer
                // case 24; the request is built only when validateMobileNumber passes.
                if (ValidationUtils.isAllValid(listOf(model.validateMobileNumber))) {
                    model.isLoading.onNext(LoadingState.DISPLAY_LOADING)

                    val body = ResetPasswordParams()
                    // Prefixes the number with the current currency's mobile code, or with nothing
                    // when no currency is set; for code 60 and number 123456789 the body carries
                    // 60123456789.
                    body.setMobile("${model.currentCurrency.getValue()?.mobileCode.orEmpty()}${model.mobileNumber.getValue()}")

                    val serverUrl = SessionHelper.getServerUrl()
                    // The server URL read once above goes both to the service factory and to
                    // launchRequest, so both use the same server; the reply is handled by
                    // ResponseConsumer case 5.
                    model.launchRequest(ApiServiceFactory.create(AuthService::class.java , serverUrl , 60L).getResetPasswordRequest(body) , ResetPasswordCallback() , ResponseConsumer(5 , model) , true , serverUrl)
                }
            }
            22 -> {
                // Only asks for confirmation; the clearing itself is left to
                // ClearCacheConfirmListener, which receives this activity.
                DialogHelper.showCommonDialog(
                    (target as SettingActivity).supportFragmentManager,
                    CommonDialogModel(
                        target.getString(R.string.clear_app_cache_and_data),
                        target.getString(R.string.confirm_to_clear_cache),
                        target.getString(R.string.ok),
                        target.getString(R.string.cancel)
                    ),
                    ClearCacheConfirmListener(target)
                )
            }
            23 -> (target as AboutViewModel).let { model ->
                model.openShowWebView.onNext(BaseWebViewModel(R.string.about_us , null , model.cmsData.getCmsDataCover()?.aboutUsUrl))
            }
            24 -> (target as SpinnerViewModel).let { model ->
                model.eventManager.events.onNext(
                    ActionEvent(
                        ActionType.SPINNER_SELECTION,
                        Intent().apply {
                            // The selection travels under the OBJECT extra as a SpinnerOutputModel
                            // that pairs the spinner's type with the chosen index taken from data.
                            putExtra(
                                "OBJECT",
                                SpinnerOutputModel(
                                    model.spinnerModel.getValue()?.type,
                                    data as Int
                                )
                            )
                        }
                    )
                )
                // finish is signalled only after the selection event has been emitted.
                model.finish.onNext(Unit)
            }
            25 -> (target as TransferViewModel).securityCode.onNext(data as String)
            26 -> (target as WithdrawConfirmViewModel).checkToCompleteWithOrWithoutPin.onNext(Unit)
            else -> postRequired(R.string.amount_is_required, data as Boolean, null, (target as TransferViewModel).shouldBeDisplayed)
        }
    }
}
