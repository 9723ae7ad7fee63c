/*
 * Routes one callback object to many screens, view models and services. The integer kind picks a
 * branch of accept, and each branch casts target and the incoming value to the types it expects.
 * The branch then emits to the target's streams, starts an activity, changes component states or
 * calls a server API. API branches share one shape: set a loading state, build a service for the
 * session's server URL with a 60L argument, and hand callApi a success and an error handler
 * numbered by kind. onSuccess and onComplete serve a messaging-topic sync and a wakeful intent
 * instead, and a kind paired with the wrong target or value type fails with a ClassCastException
 * at the first cast.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.base.DialogMessageModel
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.common.activity.SpinnerPickerActivity
import com.evneren.sure4d.common.data.AppsFlyerData
import com.evneren.sure4d.module.account.ui.activity.CustomAppNameAndIconActivity
import com.evneren.sure4d.module.bet.model.BetTwoModel
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.home.model.DailyCheckInRewardTitle
import com.evneren.sure4d.module.home.model.DailyCheckInRewardDetail
import com.evneren.sure4d.module.wallet.model.HistoryDetailBottomModel
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.server.body.AddDepositParams
import com.evneren.sure4d.server.body.CheckOrderParam
import com.evneren.sure4d.server.body.TransferUserWalletParams
import com.evneren.sure4d.server.response.BetCover
import com.evneren.sure4d.server.response.ContactUs
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.rxjava3.core.Observable

/**
 * Shared callback that dispatches on [kind] to the screen, view model or
 * service held in [target].
 */
class DispatchCallback(
    val kind: Int,
    val target: Any?,
) : ValueConsumer<Any?>, OnSuccessListener<Any?>, OnCompleteListener<Any?> {
    /**
     * Each branch starts with casts of target and value that the compiler does not check; after
     * them Kotlin smart-casts both, so the rest of the branch uses their members directly. There
     * is no branch for 11, so kind 11, like any kind below 0 or above 24, lands in the else branch
     * and must carry a TransferViewModel.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                target as AlertActivity
                value as DialogMessageModel
                // The dialog model goes into a UiTask posted with runOnUiThread, so the work runs
                // on the activity's main thread even when accept is called from a background
                // stream.
                target.runOnUiThread(UiTask(0, target, value))
            }

            1 -> {
                target as BetOneConfirmationActivity
                value as BetCover
                val context = target.getActivityContext()
                val intent = Intent(context, OrderDetailActivity::class.java)
                intent.putExtra("OBJECT", value)
                target.startActivity(intent)
                // Finishing after startActivity takes the confirmation screen off the back stack,
                // so going back from the order detail does not return to it.
                target.finish()
            }

            2 -> {
                target as BetThreeViewModel
                value as Unit
                val query = target.orderIdInput
                val sequence: CharSequence? = query.getValue()
                // Null and empty order ids both go to the error branch; a one-character id such as
                // "7" is enough to send the request.
                if (sequence != null && sequence.length != 0) {
                    val orderId = query.getValue() ?: ""
                    target.loadingState.emit(LoadingState.DISPLAY_LOADING)
                    val param = CheckOrderParam(null)
                    param.orderId = orderId
                    val serverUrl = SessionHelper.getServerUrl()
                    // ResponseHandler and ErrorHandler both get kind 0 and this view model, so the
                    // outcome of the check is handed back to the same target.
                    target.callApi(
                        ApiServiceFactory.create(AuthApi::class.java, serverUrl, 60L).checkOrder(param),
                        ResponseHandler(0, target),
                        ErrorHandler(0, target),
                        false,
                        serverUrl
                    )
                } else {
                    // Reached when the order id is null or empty; no request is made and no
                    // loading state is emitted.
                    target.errorMessageRes.emit(R.string.please_fill_in_all_input)
                }
            }

            3 -> {
                target as BetListViewModel
                value as Unit
                // Steps run in a fixed order: the bet info request is started, refreshing is
                // switched on, and then the visible list is rebuilt from the keyword.
                target.loadingState.emit(LoadingState.LOADING)
                val serverUrl = SessionHelper.getServerUrl()
                target.callApi(
                    ApiServiceFactory.create(AuthApi::class.java, serverUrl, 60L).fetchBetInfo(),
                    ApiCallback(1, target),
                    ApiErrorCallback(1, target),
                    false,
                    serverUrl
                )
                target.setRefreshing(true)
                // One new list per call, shared by the consumer below and the betList emission, so
                // betList gets this same instance and not a copy.
                val mutableList = ArrayList<BetTwoModel>()
                val query = target.keyword
                val sequence = query.getValue() as CharSequence?
                if (sequence != null && sequence.length != 0) {
                    // QueryResultConsumer gets the same list instance that betList receives below,
                    // so anything it writes into that list is in the object betList holds.
                    target.subscribe(query, QueryResultConsumer(0, mutableList, target))
                } else {
                    // Without a keyword the list is built once from a single emission.
                    target.subscribe(Observable.just(Unit), EmptyQueryConsumer(1, mutableList, target))
                }
                target.betList.emit(mutableList)
            }

            4 -> {
                target as ClearInputViewModel
                value as String
                // The string is passed through unchanged, so an empty string sets the input to
                // empty.
                target.inputText.emit(value)
            }

            5 -> {
                target as ContactUsViewModel
                value as Unit
                // Each missing level ends the branch quietly: no CMS data, a null contactUs list,
                // or a filtered list that hasItems rejects all leave contactList untouched.
                val cover = target.sessionManager.getCmsData()
                if (cover != null) {
                    val contactUs = cover.contactUs
                    if (contactUs != null) {
                        val mutableList = ArrayList<ContactUs?>()
                        // Copying into a new ArrayList means removeIf below changes only this
                        // copy, not the list held by the CMS data.
                        mutableList.addAll(contactUs)
                        val filter = ContactFilter(0)
                        // ContactFilter's result is cast to Boolean; entries for which it yields
                        // true are dropped, and any non-Boolean result would throw.
                        mutableList.removeIf { filter.invoke(it) as Boolean }
                        if (target.hasItems(mutableList)) {
                            // The emitted list is the filtered copy, so removed entries never
                            // reach contactList.
                            target.contactList.emit(mutableList)
                        }
                    }
                }
            }

            6 -> {
                target as CustomAppNameAndIconActivity
                value as Int
                // Enables the chosen launcher alias and disables the others.
                val packageManager = target.packageManager
                // State 1 is enabled and 2 is disabled, and flag 1 is DONT_KILL_APP, so the
                // process keeps running while the change applies. Each of values 0 to 3 enables
                // exactly one of four launcher components and disables the other three, with the
                // enabling call first, so a component that was enabled stays enabled until another
                // is on. Any other value changes nothing.
                when (value) {
                    0 -> {
                        // Value 0 turns the splash screen entry back on and turns off all three
                        // alternative launcher components.
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                ("com.evneren.sure4d.module.authenticate.ui" + ".activity.SplashScreenActivity")
                            ),
                            1,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGmailLauncherActivity"
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomCameraLauncherActivity"
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGameLauncherActivity"
                            ),
                            2,
                            1
                        )
                    }

                    1 -> {
                        // Value 1 enables the component named first here and disables the splash
                        // entry last, after the other two alternatives.
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGmailLauncherActivity",
                            ),
                            1,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomCameraLauncherActivity",
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGameLauncherActivity",
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                ("com.evneren.sure4d.module.authenticate.ui" + ".activity.SplashScreenActivity")
                            ),
                            2,
                            1
                        )
                    }

                    2 -> {
                        // Value 2 follows the same pattern as value 1, with the component named
                        // first in this branch as the one enabled.
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomCameraLauncherActivity"
                            ),
                            1,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGmailLauncherActivity"
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGameLauncherActivity"
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                ("com.evneren.sure4d.module.authenticate.ui" + ".activity.SplashScreenActivity")
                            ),
                            2,
                            1
                        )
                    }

                    3 -> {
                        // Value 3 follows the same pattern again, enabling the component named
                        // first in this branch.
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGameLauncherActivity"
                            ),
                            1,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomGmailLauncherActivity"
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                "com.evneren.sure4d.CustomCameraLauncherActivity"
                            ),
                            2,
                            1
                        )
                        packageManager.setComponentEnabledSetting(
                            ComponentName(
                                target,
                                ("com.evneren.sure4d.module.authenticate.ui" + ".activity.SplashScreenActivity")
                            ),
                            2,
                            1
                        )
                    }
                }
            }

            7 -> {
                target as DailyCheckInViewModel
                value as Int
                // Nothing is emitted when the gift list is unset or value is out of range;
                // getOrNull returns null for index 7 on a seven-item list instead of throwing.
                val data = target.attendanceGifts.getValue()
                if (data != null) {
                    val dailyModel = data.getOrNull(value)
                    if (dailyModel != null) {
                        val query = target.rewardTitle
                        // A null day becomes an empty title; day 3 becomes "3".
                        query.emit(DailyCheckInRewardTitle(0, dailyModel.day?.toString() ?: ""))
                        val deposit = dailyModel.deposit ?: 0.0
                        val query2 = target.rewardDetail
                        // A null deposit counts as 0.0 and takes the gift-only branch; a deposit
                        // of 50.0 takes the other branch with the text "50.0".
                        if (deposit == 0.0) {
                            query2.emit(
                                DailyCheckInRewardDetail(
                                    dailyModel.gift?.gift
                                        ?: "",
                                    0,
                                    4
                                )
                            )
                        } else {
                            // The text comes from the nullable field again, but this branch is
                            // only reached with a non-zero deposit, so the field is set here.
                            val depositText = dailyModel.deposit?.toString() ?: ""
                            query2.emit(
                                DailyCheckInRewardDetail(
                                    1,
                                    depositText,
                                    dailyModel.gift?.gift
                                        ?: ""
                                )
                            )
                        }
                    }
                }
            }

            8 -> {
                target as DepositActivity
                value as Unit
                val fm = target.supportFragmentManager
                // The dialog's simple class name is used as its fragment tag.
                val simpleName = (CheckInDialogFragment::class.java.simpleName)
                CheckInDialogFragment().show(fm, simpleName)
            }

            9 -> {
                target as DepositViewModel
                value as Unit
                val amount = target.amount
                val hashGenerator = target.hashGenerator
                // The amount binding is made on every call, before isAllValid reads
                // amountValidation.
                target.bind(amount.map(Sanitizer.amountValidator), AmountChangeConsumer(13, target))
                // When amount validation fails, the branch ends here with no loading state and no
                // request.
                if (ValidationUtils.isAllValid(listOf(target.amountValidation))) {
                    // Comparing with true makes a null flag count as false, so an unset choice
                    // takes the gateway path.
                    val isBankTransfer = (target.isBankTransfer.getValue() == true)
                    val query = target.loadingState
                    if (isBankTransfer) {
                        query.emit(LoadingState.DISPLAY_LOADING)
                        val params = AddDepositParams(0)
                        val selectedBank = target.selectedBank
                        params.bankId = selectedBank.getValue()?.id
                        params.amount = amount.getValue()
                        params.reference = target.reference.getValue()
                        // With no bank selected this hashes an empty string, while the gateway
                        // path below leaves signature null when no code is chosen.
                        params.signature = hashGenerator.generate(selectedBank.getValue()?.id ?: "")
                        val tracker = target.appsFlyerTracker
                        // Every event value is a string: toString turns a null username, bank id,
                        // gateway code or amount into "null".
                        val eventValues = HashMap<String, Any>()
                        val session = tracker.session
                        eventValues["sure4d_currency"] = session.getCurrency()
                        eventValues["sure4d_username"] = (session.getUser()?.username).toString()
                        eventValues["sure4d_bank_id"] = params.bankId.toString()
                        eventValues["sure4d_payment_gateway_code"] = params.paymentGatewayCode.toString()
                        eventValues["sure4d_amount"] = params.amount.toString()
                        // The event is logged before the request is sent, so it is recorded even
                        // if the deposit call later fails.
                        tracker.logEvent(AppsFlyerData("deposit", eventValues))
                        val serverUrl = SessionHelper.getServerUrl()
                        // This is the only callApi call in the file whose fourth argument is true.
                        target.callApi(
                            ApiServiceFactory.create(PaymentApi::class.java, serverUrl, 60L).addDeposit(params),
                            DepositSuccessHandler(target, params),
                            ApiCallback(3, target),
                            true,
                            serverUrl
                        )
                    } else {
                        query.emit(LoadingState.DISPLAY_LOADING)
                        val serverUrl = SessionHelper.getServerUrl()
                        val params = AddDepositParams(0)
                        val selectedGateway = target.selectedGateway
                        // The gateway path sends the gateway code and amount but no bank id or
                        // reference.
                        params.paymentGatewayCode = selectedGateway.getValue()?.gatewayCode
                        params.amount = amount.getValue()
                        val gatewayCode = selectedGateway.getValue()?.gatewayCode
                        params.signature = if (gatewayCode != null) hashGenerator.generate(gatewayCode) else null
                        target.callApi(
                            ApiServiceFactory.create(PaymentApi::class.java, serverUrl, 60L).addOnlineDeposit(params),
                            GatewaySuccessHandler(2, target),
                            GatewayErrorHandler(2, target),
                            false,
                            serverUrl
                        )
                    }
                }
            }

            10 -> {
                target as AccountViewModel
                value as Unit
                // Emits the fixed key "m" each time, so repeated calls emit the same value.
                target.memberLevelKey.emit("m")
            }

            12 -> {
                target as OrderHistoryViewModel
                value as Int
                val orderType = target.historyType
                // An unset history list or an index outside it gives null, and nothing is emitted.
                val data = target.historyList.getValue()?.getOrNull(value)
                if (data != null) {
                    // Only history type "order" goes to orderDetail; any other type, null
                    // included, is wrapped with that type into HistoryDetailBottomModel.
                    if (orderType.getValue() == "order") {
                        target.orderDetail.emit(data)
                    } else {
                        target.historyDetail.emit(
                            HistoryDetailBottomModel(
                                orderType.getValue(),
                                data
                            )
                        )
                    }
                }
            }

            13 -> {
                target as ResetViewModel
                value as Unit
                // Emits a single Unit event with no checks first.
                target.doneEvent.emit(Unit)
            }

            14 -> {
                target as MainViewModel
                value as NotificationAction
                // The notification action is forwarded unchanged to the main screen's action
                // stream.
                target.action.emit(value)
            }

            15 -> {
                target as ReferralProfileViewModel
                value as Unit
                // Loading is emitted before the profile request, and the handlers with kinds 3 and
                // 4 get this view model back.
                target.loadingState.emit(LoadingState.LOADING)
                val serverUrl = SessionHelper.getServerUrl()
                target.callApi(
                    ApiServiceFactory.create(AccountApi::class.java, serverUrl, 60L).getProfile(),
                    ProfileSuccessHandler(3, target),
                    ProfileErrorHandler(4, target),
                    false,
                    serverUrl
                )
            }

            16 -> {
                target as OrderDetailActivity
                value as String
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, value)
                sendIntent.type = "text/plain"
                // A null chooser title leaves the system's default heading on the share sheet.
                val shareIntent = Intent.createChooser(sendIntent, null)
                target.startActivity(shareIntent)
            }

            17 -> {
                target as CopyBetViewModel
                value as Unit
                // Emits one Unit copy event each call, with no checks.
                target.copyEvent.emit(Unit)
            }

            18 -> {
                target as LogoutViewModel
                value as Unit
                val n = target.webViewEvent
                val dreamLibrary: Int = R.string.dream_library
                // The first entry whose key is "dream_library_url" is used; null entries are
                // skipped by the safe call, and with no match the web view model gets a null URL.
                val other = target.sessionManager.getOtherList().firstOrNull { it?.key == "dream_library_url" }
                n.emit(BaseWebViewModel(dreamLibrary, null, other?.url, 2))
            }

            19 -> {
                target as ReferralUserDetailFragment
                value as String
                val dialog = target.dialog
                if (dialog is BottomSheetDialog) {
                    if (dialog.behavior == null) {
                        dialog.behavior
                    }
                    val hideable = dialog.behavior.isHideable
                }
                // The sheet is dismissed before the transfer screen starts, and the recipient
                // string goes along under the "STRING" extra.
                target.dismiss()
                val context = target.context
                val intent = Intent(context, TransferActivity::class.java)
                intent.putExtra("STRING", value)
                target.startActivity(intent)
            }

            20 -> {
                target as OtpViewHolder
                value as String
                // The string becomes the OTP view's prefix label as is.
                target.otpView.setOtpPrefixLabel(value)
            }

            21 -> {
                target as RegisterViewModel
                value as Boolean
                val confirmPassword = target.confirmPassword
                val validation = target.confirmPasswordValidation
                // The confirm password is read only when value is true; when it is false, text
                // stays null and the format check is skipped.
                val text = if (value) confirmPassword.getValue() else null
                val errorMessage: Int
                // There are three outcomes. A non-null confirm password failing isValidPassword
                // posts the format error. Value false, or a match with the password, posts the
                // required message with value passed through and returns. Anything else posts the
                // mismatch message, so with value true, password "abc123" and confirm "abc124",
                // both valid, the result is password_is_not_matched.
                if (value && text != null && !InputValidator.isValidPassword(text)) {
                    errorMessage = R.string.password_invalid_error_message
                } else {
                    if (!value || confirmPassword.getValue() == target.password.getValue()) {
                        postRequired(R.string.confirm_password_is_required, value, null, validation)
                        return
                    }
                    errorMessage = R.string.password_is_not_matched
                }
                // Both error paths pass false as the second argument, unlike the early return
                // above, which passes value.
                postRequired(errorMessage, false, null, validation)
            }

            22 -> {
                target as SettingBinding
                value as Boolean
                // One flag shows or hides all three layouts together.
                ViewUtils.setVisible(target.accountLayout, value, false)
                ViewUtils.setVisible(target.passwordLayout, value, false)
                ViewUtils.setVisible(target.logoutLayout, value, false)
            }

            23 -> {
                target as SpinnerFragment
                value as SpinnerModel
                val context = target.context
                val intent = Intent(context, SpinnerPickerActivity::class.java)
                // The picked SpinnerModel travels to the picker under the "OBJECT" extra, the same
                // key kind 1 uses for the order detail.
                intent.putExtra("OBJECT", value)
                target.startActivity(intent)
            }

            24 -> {
                // The binding's toolbar layout and toolbar are cast down on the next line, so a
                // different layout throws before the title is set.
                target as SpinnerProviderBinding
                value as String
                ((target.toolbarLayout as ToolbarBinding).toolbar as MaterialToolbar).setTitle(value)
            }

            else -> {
                // A username takes priority over a mobile number. The mobile validator is bound
                // only when no username is entered, the amount validator is always bound, and the
                // request is sent only if both recipient and amount validations pass.
                target as TransferViewModel
                value as Unit
                val username = target.username
                val amount = target.amount
                val mobile = target.mobile
                val sequence: CharSequence? = username.getValue()
                if (sequence == null || sequence.length == 0) {
                    target.bind(mobile.map(Sanitizer.mobileValidator), MobileChangeConsumer(27, target))
                }
                target.bind(amount.map(TransferRules.amountValidator), AmountInputConsumer(24, target))
                // If either validation fails, the branch ends with no loading state and no
                // request.
                if (ValidationUtils.isAllValid(listOf(target.recipientValidation, target.amountValidation))) {
                    target.loadingState.emit(LoadingState.DISPLAY_LOADING)
                    val params = TransferUserWalletParams(null, null, null)
                    val recipient: CharSequence? = username.getValue()
                    if (recipient != null && recipient.length != 0) {
                        params.username = username.getValue()
                    } else {
                        // Transfers by phone number use the currency's dialling code as prefix.
                        val builder = StringBuilder()
                        val mobileCode = target.currency.getValue()?.mobileCode
                        // For example, code "60" with mobile "123456" gives "60123456". A null
                        // code appends nothing.
                        params.mobile = builder.append(mobileCode.orEmpty()).append(mobile.getValue()).toString()
                    }
                    // The amount is sent as read from its stream, with no conversion here.
                    params.amount = amount.getValue()
                    val serverUrl = SessionHelper.getServerUrl()
                    target.callApi(
                        ApiServiceFactory.create(PaymentApi::class.java, serverUrl, 60L).transferUserWallet(params),
                        TransferSuccessHandler(7, target),
                        TransferErrorHandler(5, target),
                        false,
                        serverUrl
                    )
                }
            }
        }
    }

    override fun onSuccess(value: Any?) {
        target as FirebaseMessaging
        value as TopicSyncTask
        // A sync is scheduled only when auto-init is enabled and the operation store has a pending
        // operation; otherwise the call does nothing.
        if (target.isAutoInitEnabled && value.operationStore.nextOperation() != null) {
            // syncRunning is read inside a block synchronized on the task, so the check sees
            // updates made by code that locks the same object.
            val syncRunning = synchronized(value) { value.syncRunning }
            if (!syncRunning) {
                // A delay of 0L asks for the sync without waiting, and it is skipped when one is
                // already running.
                value.scheduleSync(0L)
                return
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val intent = target as Intent
        // The task's result is never read: the wakeful intent is completed whether the task
        // succeeded, failed or was cancelled.
        WakefulIntents.complete(intent)
    }
}
