/*
 * Runs one of many fixed actions chosen by the integer kind given at construction, with target
 * holding the object that action works on. accept casts target, and for some kinds the event, to
 * the type that branch expects, then updates view-model subjects, opens screens or dialogs, or
 * starts network and push-token requests. The same class also serves as a Gson ObjectConstructor,
 * where target is read as a reflective Type and an empty EnumMap is built from it. Each kind
 * expects one target type, so a mismatched kind and target throws at the first cast.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.evneren.sure4d.R
import com.evneren.sure4d.base.CommonDialogModel
import com.evneren.sure4d.base.DialogMessageModel
import com.evneren.sure4d.common.model.Num
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.server.body.UpdatePackageParam
import com.evneren.sure4d.server.response.BetTwoData
import com.evneren.sure4d.server.response.EventProduct
import com.evneren.sure4d.server.response.HistoryData
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import java.lang.reflect.ParameterizedType
import java.util.EnumMap

/**
 * kind and target are fixed for the object's lifetime and never checked; kinds 0 to 22 have their
 * own branches, and any other value falls to the final branch, which expects a RefreshViewModel.
 */
class TaskDispatcher(val kind: Int, val target: Any?) :
    ValueConsumer<Any?>,
    ObjectConstructor<Any> {
    /**
     * Several kinds ignore event. Where event is cast to a non-null type such as Boolean, Int or
     * String, a null event throws instead of being skipped.
     */
    override fun accept(event: Any?) {
        when (kind) {
            0 -> { val viewModel = target as AddBankViewModel; val payload = event as Boolean
                // Passes the required-field message id and the received flag on to
                // accountNumberValidation.
                postRequired(R.string.bank_account_number_is_required, payload, null, viewModel.accountNumberValidation) }
            // The payload may be null. isFinishing is checked before posting so nothing is queued
            // on an activity that is closing, and requireActivity throws if the fragment is
            // detached.
            1 -> { val fragment = target as BaseListFragment<*>; val payload = event as Int?
                if (!fragment.requireActivity().isFinishing) { fragment.requireActivity().runOnUiThread(ShowIntegerRunnable(0, fragment, payload)) } }
            2 -> { val fragment = target as MessageFragment; val payload = event as DialogMessageModel?
                if (!fragment.requireActivity().isFinishing) { fragment.requireActivity().runOnUiThread(ShowMessageRunnable(1, fragment, payload)) } }
            3 -> { val viewModel = target as ResetViewModel; viewModel.reset() }
            4 -> { val host = target as FilterHost; val payload = event as Boolean
                // If filter holds no value yet, the flag is dropped rather than stored.
                val vm = host.filter.value
                vm?.submitEnabled = payload }
            5 -> { val viewModel = target as ClearInputViewModel; viewModel.inputText.onNext("") }
            6 -> { val viewModel = target as ChangeDisplayFontSizeViewModel
                val currentSize = viewModel.currentFontSize.value
                val displayModel = viewModel.fontDisplaySize.value
                // The size grows by one step only while it is below displayMax. For example, size
                // 14, max 20 and step 2 emit 16, but size 20 emits nothing. With no display model,
                // max becomes 0f, so a non-negative size never grows.
                if (currentSize != null && currentSize < (displayModel?.displayMax ?: 0f)) { viewModel.newFontSize.onNext(currentSize + (viewModel.fontDisplaySize.value?.displayStep ?: 0f)) } }
            // The server ended the session while the deposit screen was open.
            7 -> { target as DepositActivity; SessionHelper.logout() }
            8 -> { val activity = target as DepositActivity; val payload = event as Int
                // A null adapter value skips the selection, so the index is not kept for later.
                val vm = activity.bankAdapter.value
                vm?.setBankSelection(payload) }
            // The list's element type is not checked here and reaches submit unchanged.
            9 -> { val fragment = target as HistoryFragment; val payload = event as ArrayList<*>
                val vm = fragment.adapterItems.value
                vm?.submit(payload) }
            // The refreshing flag is emitted before refresh starts, so observers see it for the
            // whole request.
            10 -> { val viewModel = target as OrderHistoryViewModel; viewModel.refreshing.onNext(true)
                viewModel.refresh() }
            11 -> { val viewModel = target as OrderDetailViewModel
                val ticketNumber = event as Int
                viewModel.selectedTicket.onNext(ticketNumber) }
            12 -> { val fragment = target as ChildLifecycleFragment; val product = event as EventProduct
                val detail = EventDetailFragment()
                // The detail dialog reads the product from its arguments under the "OBJECT" key,
                // and the dialog is shown through the child fragment manager of the given
                // fragment.
                val args = Bundle().also { it.putParcelable("OBJECT", product) }
                detail.arguments = args
                ViewUtils.showDialog(detail, fragment.childFragmentManager) }
            13 -> { val fragment = target as AppFragment; val url = event as String
                // Uri.parse does not validate the text. If no installed app handles ACTION_VIEW
                // for it, startActivity throws ActivityNotFoundException.
                val webUrl = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, webUrl)
                fragment.startActivity(intent) }
            14 -> { val fragment = target as ExposedDecorFragment; val intent = Intent(fragment.context(), MainActivity::class.java)
                fragment.startActivity(intent)
                // Finishing after the start removes the current screen, so Back does not return to
                // it.
                fragment.requireActivity().finish() }
            15 -> { val activity = target as MainActivity
                val link = event as String
                val webUri = Uri.parse(link)
                val intent = Intent(Intent.ACTION_VIEW, webUri)
                activity.startActivity(intent) }
            16 -> { val viewModel = target as MainViewModel
                val accessToken = viewModel.sessionRepository.userCover()?.accessToken
                // A null session, a null token or an empty token all count as logged out.
                val isLogin = accessToken?.isNotEmpty() ?: false
                viewModel.isLoggedIn.onNext(isLogin)
                // Shown only when regular registration is allowed and the user is not logged in
                val isPromotionVisible = (viewModel.sessionRepository.masterData()?.regularRegister ?: true) && (viewModel.isLoggedIn.value == false)
                // isLoggedIn is read back just after onNext, and a missing regularRegister counts
                // as true. For example, an empty token and no master data emit false then true.
                viewModel.promotionVisible.onNext(isPromotionVisible)
                viewModel.refresh() }
            17 -> { val viewModel = target as VerifyViewModel; viewModel.refreshing.onNext(true)
                viewModel.verify() }
            18 -> { val viewModel = target as CopyBetViewModel
                val betData = event as BetTwoData
                // betCopied fires before the history entry is built and published.
                viewModel.betCopied.onNext(Unit)
                // Builds a history entry from the bet; the last two constructor parameters keep their defaults
                val copy = HistoryData(
                    betData.betAmount,
                    betData.apiBetAmount,
                    null,
                    null,
                    betData.stringId,
                    betData.orderId,
                    betData.status,
                    null,
                    betData.betDateTimeFormat,
                    betData.createdAtTimestamp,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    betData.betAmount,
                    betData.orderId,
                    null,
                    betData.userId,
                    null,
                    betData.jackpotBetData,
                    betData.customRoundData,
                    null,
                    "",
                    "",
                    "",
                    Num(0.0),
                    "",
                    "",
                    "",
                    Num(0.0),
                    Num(0),
                    Num(0.0),
                    "",
                    Num(-1),
                    ""
                )
                // historyData gets the copy before refresh is called.
                viewModel.historyData.onNext(copy)
                viewModel.refresh() }
            19 -> { val viewModel = target as PackageUpdateViewModel
                // The loading state is emitted before the request is built.
                viewModel.loadingState.onNext(LoadingState.DISPLAY_LOADING)
                val body = UpdatePackageParam(null)
                // selectedPackage may hold no value, and the body then carries whatever setPackage
                // makes of null.
                body.setPackage(viewModel.selectedPackage.value)
                val serverUrl = SessionHelper.getServerUrl()
                // The server URL is read once and passed both to the factory and to callApi, so
                // both use the same address.
                val service = ApiServiceFactory.create(PackageApi::class.java, serverUrl, 60L)
                // Success goes to PackageUpdateHandler together with the body that was sent;
                // errors go to ErrorCallback kind 5.
                viewModel.callApi(service.getData(body), PackageUpdateHandler(viewModel, body), ErrorCallback(5, viewModel), true, serverUrl) }
            20 -> { val fragment = target as BankDetailsFragment
                val rowIndex = event as Int
                val dialogArgs = CommonDialogModel(fragment.getString(R.string.remove_bank_details), fragment.getString(R.string.confirm_to_remove), fragment.getString(R.string.yes), fragment.getString(R.string.no))
                // RowIndexCallback keeps the tapped row index, so confirming the dialog acts on
                // that row.
                DialogHelper.showCommonDialog(fragment.childFragmentManager, dialogArgs, RowIndexCallback(fragment, rowIndex)) }
            21 -> { val viewModel = target as RegisterViewModel
                // Maps the five inputs and observes each one, then checks the five validation
                // streams together.
                viewModel.observe(viewModel.mobileInput.map(FirstInputMapper.INSTANCE), ClickActionDispatcher(19, viewModel))
                viewModel.observe(viewModel.fullNameInput.map(InputMappers.SECOND_INPUT), EventConsumer(25, viewModel))
                viewModel.observe(viewModel.password.map(ThirdInputMapper.INSTANCE), TransportTask(22, viewModel))
                viewModel.observe(viewModel.confirmPassword.map(FourthInputMapper.INSTANCE), DispatchCallback(21, viewModel))
                viewModel.observe(viewModel.otpInput.map(BoundMapper(5, viewModel)), FieldConsumer(21, viewModel))
                val observables = listOf(viewModel.displayPhoneError, viewModel.fullNameValidation, viewModel.passwordValidation, viewModel.confirmPasswordValidation, viewModel.otpValidation)
                if (ValidationUtils.isAllValid(observables)) {
                    val cachedToken = viewModel.sessionManager.pushToken()
                    // A cached push token lets the form submit at once.
                    if (cachedToken != null && cachedToken.isNotEmpty()) { viewModel.submit() }
                    else { viewModel.loadingState.onNext(LoadingState.DISPLAY_LOADING)
                        // With no cached token, loading is shown and the Firebase token is
                        // fetched; TokenResultListener receives the result when the task
                        // completes.
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenResultListener(22, viewModel)) }
                } }
            22 -> { val viewModel = target as LaunchViewModel
                // The token request is asynchronous, so this branch returns at once and
                // TokenCompleteListener gets the result.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(25, viewModel)) }
            else -> { val viewModel = target as RefreshViewModel; viewModel.refresh() }
        }
    }

    // Creates an EnumMap keyed by the enum class given as the first type argument
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        // Here target must be a reflective Type, not the view or view model used by accept. A raw
        // EnumMap type is not parameterized and throws.
        val paramType = (target as? ParameterizedType)
            ?: throw JsonIOException("Invalid EnumMap type: ${target}")
        // For EnumMap<Color, String>, argument 0 is the Color class. A wildcard or type-variable
        // argument is not a Class and throws.
        val actualType = (paramType.getActualTypeArguments()[0] as? Class<*>)
            ?: throw JsonIOException("Invalid EnumMap type: ${target}")
        // The cast to Class<Nothing> only satisfies the generic bound. The map still checks its
        // keys against the real enum class at runtime.
        return EnumMap<Nothing, Any?>(actualType as Class<Nothing>)
    }
}
