/*
 * Routes callbacks for many screens through one class: the integer kind fixed at construction
 * picks the cast applied to target and what accept does with the incoming value. Most branches
 * push the value into a view model stream, an adapter or views, and some move work to the UI
 * thread or navigate back. The same class also serves as a Gson ObjectConstructor that builds
 * empty EnumSets from a parameterized type held in target, and as a Play services completion
 * listener that signals an entry when its task ends. An instance works only in the role its target
 * matches.
 */
package unnamed

import android.os.Bundle
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.base.BottomDialogWebViewModel
import com.evneren.sure4d.common.data.AppsFlyerData
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.server.response.Article
import com.evneren.sure4d.server.response.GetPackageInfoCover
import com.evneren.sure4d.server.response.HistoryData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.HashMap

/**
 * kind and target never change after construction; if a branch casts target or t to a type it does
 * not have, the cast throws when accept runs.
 */
class CallbackDispatcher2(val kind: Int, val target: Any?) : ValueConsumer<Any?>, ObjectConstructor<Any>,
    OnCompleteListener<Any> {

    /**
     * Any kind without its own branch, including 7, negative or larger values, takes the else
     * branch and needs a StartupViewModel target; branches 5, 6, 9, 11, 14, 18, 20, 22, 23, 24, 25
     * and else never read t.
     */
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                with(target as BaseListFragment<*>) {
                    val data = t as String
                    // Empty strings are dropped, and nothing is queued once the host activity is
                    // finishing.
                    if (data.isNotEmpty() && !requireActivity().isFinishing) {

                        // The runnable gets kind 0 along with the text; runOnUiThread runs it at
                        // once when already on the UI thread and posts it otherwise.
                        requireActivity().runOnUiThread(FragmentUiRunnable(kind, this, data))
                    }
                }
            }
            1 -> {
                with(target as NumberDisplayFragment) {
                    val data = t as Int
                    if (!requireActivity().isFinishing) {

                        // Same pattern with kind 1 and an Int, but without an emptiness check, so
                        // zero is still posted.
                        requireActivity().runOnUiThread(FragmentUiRunnable(kind, this, data))

                    }
                }
            }
            2 -> {
                with(target as MessageFragment) {
                    val data = t as Int
                    if (!requireActivity().isFinishing) {

                        requireActivity().runOnUiThread(MessageUiRunnable(this, data))
                    }
                }
            }
            3 -> {
                with(target as NewsDetailViewModel) {
                    val data = t as Article
                    newsDetailLiveData.emit(data)
                }
            }
            4 -> {
                with(target as NewsListFragment) {
                    // The generic cast is unchecked; items are appended rather than replaced, and
                    // nothing happens while the adapter stream holds no value.
                    val data = t as ArrayList<Article>
                    newsAdapter.valueOrNull()?.appendItems(data)
                }
            }
            5 -> {
                with(target as PinUpdateViewModel) {
                    // Emits false and then navigates back; kinds 11 and 18 do the same with true.
                    updatePinPassword.emit(false)
                    onBackPress()
                }
            }
            6 -> {
                with(target as ChangeDisplayFontSizeViewModel) {
                    val displayFontSize = displayFontSize.valueOrNull()
                    val data = fontDisplaySizeStream.valueOrNull()
                    if (displayFontSize != null) {
                        // Steps the size down by one step per call while it is above displayMin:
                        // size 16, min 12, step 2 emits 14, while size 12 emits nothing. With no
                        // config, min and step are 0, so any positive size is emitted unchanged.
                        if (displayFontSize > (data?.displayMin ?: 0.0f)) {
                            valueSize.emit(
                                displayFontSize - (fontDisplaySizeStream.valueOrNull()?.displayStep ?: 0.0f)
                            )
                        }
                    }
                }
            }
            8 -> {
                with(target as DepositActivity) {
                    val data = t as ArrayList<*>
                    val view = this.binding
                    paymentGatewayAdapter.valueOrNull()?.let {
                        it.replaceItems(data)
                        // Replacing the list and then setting -1 leaves no gateway selected from
                        // the previous list.
                        it.setSelectedPosition(-1)
                    }

                    // The title and list show only for a non-empty list; the no-method text is set
                    // not shown either way.
                    ViewUtils.setVisible(view.othersTitleTextView, data.isNotEmpty(), false)
                    ViewUtils.setVisible(view.paymentOthersRecyclerView, data.isNotEmpty(), false)
                    ViewUtils.setShown(view.noMethodTextView, false)

                }
            }
            9 -> {
                with(target as DepositViewModel) {
                    hidePaymentMethodLoading.emit(false)
                }
            }
            10 -> {
                with(target as PasswordInputFragment) {
                    val data = t as String
                    passwordTextInput.setEditTextText(data)
                }
            }
            11 -> {
                with(target as PinResetViewModel) {
                    updatePinPassword.emit(true)
                    onBackPress()
                }
            }
            12 -> {
                with(target as TransactionHistoryViewModel) {
                    val data = t as ArrayList<*>
                    transactionHistoryLiveData.emit(data)
                }
            }
            13 -> {
                with(target as WebDialogHostFragment) {
                    val data = t as BottomDialogWebViewModel
                    val dialog = BottomWebViewDialog()
                    dialog.arguments = Bundle().apply {
                        // The INT key carries a Double, so it has to be read back with getDouble.
                        putParcelable("OBJECT", data)
                        putDouble("INT", 1.0)
                    }
                    ViewUtils.showDialog(dialog, childFragmentManager)
                }
            }
            14 -> {
                with(target as BackNavigationFragment) {
                    onBackPress(false)
                }
            }
            15 -> {
                with(target as Result2D30DFragment) {
                    val data = t as ArrayList<*>
                    result2D30DAdapter.valueOrNull()?.replaceItems(data)
                }
            }
            16 -> {
                with(target as ActivityMainBinding) {
                    // true shows the dashboard host and app bar and hides both main hosts; false
                    // does the reverse.
                    val isMaintenance = t as Boolean
                    ViewUtils.setVisible(mainNavHostFragment, !isMaintenance, false)
                    ViewUtils.setVisible(navHostFragment, !isMaintenance, false)
                    ViewUtils.setVisible(dashboardNavHostFragment, isMaintenance, false)
                    ViewUtils.setVisible(appBarLayout, isMaintenance, false)
                }
            }
            17 -> {
                with(target as AccountViewModel) {
                    val event = t as ActionEvent
                    // Only LOGIN events act, and only when the page is not already LOGIN, so a
                    // repeated LOGIN event neither emits nor navigates back.
                    when (event.type) {
                        ActionType.LOGIN -> {
                            val isDataChanged = data.valueOrNull() != AccountPage.LOGIN
                            if (isDataChanged) {
                                data.emit(AccountPage.LOGIN)
                                onBackPress()
                            }
                        }
                        else -> {}
                    }
                }
            }
            18 -> {
                with(target as PinConfirmViewModel) {
                    updatePinPassword.emit(true)
                    onBackPress()
                }
            }
            19 -> {
                with(target as HistoryViewModel) {
                    val data = t as HistoryData
                    historyLiveData.emit(data)
                }
            }
            20 -> {
                with(target as PackageSelectViewModel) {
                    val isPackageRelease = packages.valueOrNull()
                    // null, empty or whitespace-only counts as no selection and emits the
                    // please_select_a_package string id instead of the release event.
                    val isPackageSelected = !isPackageRelease.isNullOrBlank()
                    if (isPackageSelected) {
                        onPackageRelease.emit(Unit)
                    } else {
                        error.emit(R.string.please_select_a_package)
                    }
                }
            }
            21 -> {
                with(target as PackageFragment) {
                    val data = t as GetPackageInfoCover
                    // May be null; Bundle.putString accepts null, so the dialog then receives a
                    // null STRING entry.
                    val selectedPackage = selectedPackage.valueOrNull()
                    val nextDialog = PackageInfoDialog()
                    nextDialog.apply {
                        arguments = Bundle().apply {
                            putString("STRING", selectedPackage)
                            putParcelable("OBJECT", data)
                        }
                    }
                    // The dialog's class simple name serves as the fragment tag.
                    nextDialog.show(childFragmentManager, PackageInfoDialog::class.java.simpleName)
                }
            }
            22 -> {
                with(target as ProfileViewModel) {
                    // Nothing is emitted when the profile stream is empty or the username is null.
                    profileLiveData.valueOrNull()?.let { profileResult ->
                        val username = profileResult.username ?: return@let
                        customer.emit(username)
                    }
                }
            }
            23 -> {
                with(target as TermsViewModel) {
                    // With no current localization data, the web view is launched with a null url.
                    val cms = localizationStream.currentData()
                    launchSingleWebView.emit(
                        BaseWebViewModel(
                            R.string.term_and_condition,
                            url = cms?.termsUrl
                        )
                    )
                }
            }
            24 -> {
                with(target as RegisterDialog) {
                    dismiss()
                }
            }
            25 -> {
                with(target as LaunchViewModel) {
                    toMainActivity.emit(Unit)
                }
            }
            else -> {
                with(target as StartupViewModel) {
                    // The same literal is shown as version text and logged as the event value;
                    // startSync is emitted last, after the open_app event call.
                    updateVersionText.emit("v1.0.0 (2)")

                    val manager = appsFlyerManager
                    val eventValue = HashMap<String, Any>()
                    eventValue["sure4d_version_code"] = "v1.0.0 (2)"
                    manager.logEvent(AppsFlyerData("open_app", eventValue))
                    startSync.emit(Unit)
                }
            }
        }
    }

    /**
     * The target must be a ParameterizedType whose first type argument is a Class. Anything else,
     * including null, throws JsonIOException, and a non-Type target fails the cast.
     */
    override fun construct(): Any {
        val type = target as Type?
        if (type !is ParameterizedType) throw JsonIOException("Invalid EnumSet type: $type")
        // Only the first type argument is read: for a type such as EnumSet<Color> this yields
        // Color's Class, and the result is an empty EnumSet of Color.
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) throw JsonIOException("Invalid EnumSet type: $type")
        // The element type is only known at runtime; generics are erased, so the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementType as Class<Nothing>)
    }

    /**
     * The task is never inspected, so success, failure and cancellation all emit null on the
     * entry's completionSignal.
     */
    override fun onComplete(task: Task<Any>) {
        (target as TaskCompletionTracker.Entry).completionSignal.emit(null)
    }

}
