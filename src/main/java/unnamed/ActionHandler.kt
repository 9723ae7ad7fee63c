/*
 * Routes many unrelated UI, view-model and SDK callbacks through one class whose instances each
 * carry an action type and a target object. Every callback first casts the target to the type it
 * expects, so an instance must only be handed to callbacks that match its target, or the cast
 * throws ClassCastException. The accept method picks its branch from the action type, reads the
 * incoming value as that branch's type, and posts events, starts screens or fires requests on the
 * target. The tab, Facebook Graph, icon and component callbacks ignore the action type and use
 * only the target.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import com.evneren.sure4d.R
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.base.SpinnerOutputModel
import com.evneren.sure4d.common.activity.SpinnerPickerActivity
import com.evneren.sure4d.common.model.Num
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.authenticate.model.SocialRegisterModel
import com.evneren.sure4d.module.authenticate.ui.activity.SplashScreenActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity
import com.evneren.sure4d.server.body.UpdateProfileParam
import com.evneren.sure4d.server.response.Article
import com.evneren.sure4d.server.response.BetCover
import com.evneren.sure4d.server.response.HistoryData
import com.evneren.sure4d.server.response.HistoryMasterDataCover
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import kotlin.jvm.internal.DefaultConstructorMarker
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Both properties are fixed at construction, so the branch that accept takes and the type the
 * target is cast to never change for an instance.
 */
class ActionHandler(
    val actionType: Int,
    val target: Any,
) : ValueConsumer<Any>, IconStateListener, ComponentProvider<Any>,
    TabLayoutMediator.TabConfigurationStrategy, GraphRequest.GraphJSONObjectCallback {

    /**
     * Fixes the action type to 24 with a RegisterViewModel target. The marker argument is not
     * used.
     */
    constructor(viewModel: RegisterViewModel, marker: DefaultConstructorMarker?) : this(24, viewModel)

    /**
     * The target must be a list of HistoryMasterDataCover indexed by tab position, and a null
     * entry gives the tab a null title.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        with(target as ArrayList<*>) {
            val data = this@with[position] as HistoryMasterDataCover?
            val title = data?.name
            // The title becomes the tab view's content description only while the tab has none and
            // the title is non-empty, so a description set elsewhere is kept.
            if (TextUtils.isEmpty(tab.contentDescription) && !TextUtils.isEmpty(title)) {
                tab.view.contentDescription = title
            }
            tab.setText(title)
            // The tab view is invalidated so the new text and description are drawn.
            tab.view.invalidate()
        }
    }

    /**
     * Receives the Facebook Graph result for a SocialAuthViewModel target and ends with exactly
     * one of two outcomes: a register event or a failure event.
     */
    override fun onCompleted(response: JSONObject?, graphResponse: GraphResponse?) {
        val viewModel = target as SocialAuthViewModel
        try {
            response?.let {
                // getString throws JSONException when a key is missing, which sends control to the
                // catch block.
                val id: String = it.getString("id")
                if (id.isNotEmpty()) {
                    val name: String = it.getString("name")
                    if (name.isNotEmpty()) {
                        // A non-empty id and name give a SocialRegisterModel with an empty second
                        // field and "facebook" as its last field, and the return skips the failure
                        // event below.
                        viewModel.socialRegisterEvent.post(SocialRegisterModel(id, "", name, "facebook"))
                        return
                    }
                }
            }
            // Reached on a null response or an empty id or name, so the login flow is told that it
            // failed.
            viewModel.socialLoginFailedEvent.post(Unit)
        } catch (e: JSONException) {
            // A missing key shows a generic error before the same failure event as the empty
            // cases.
            viewModel.showError(viewModel.getString(R.string.unexpected_error))
            viewModel.socialLoginFailedEvent.post(Unit)
        }
    }

    override fun onIconStateChanged() {
        (target as EndIconHolder).apply {
            // Refreshes the holder's end icon from its current tint and content description.
            ViewCompatUtils.updateIconState(endIcon, endIconTint, endIcon.contentDescription)
        }
    }

    // The action type picked at construction decides what the target is and what to do with the value.
    override fun accept(o: Any) {
        // Any action type without its own branch, including 12 to 14, 18 and 23, reaches the else
        // branch, which casts the target to LogoutViewModel.
        when (actionType) {
            0 -> {
                val fragment = target as SpinnerPickerFragment
                val model = o as SpinnerModel
                val intent = Intent(fragment.requireContext(), SpinnerPickerActivity::class.java)
                // The picker screen gets the spinner model under the "OBJECT" key, the same key
                // that branch 26 reads the result back from.
                intent.putExtra("OBJECT", model)
                fragment.startActivity(intent)
            }

            1 -> {
                val fragment = target as ViewBindingFragment<*>
                val message = o as String
                // Empty messages are dropped, and nothing is queued once the host activity is
                // finishing.
                if (message.isNotEmpty() && !fragment.requireActivity().isFinishing) {
                    fragment.requireActivity().runOnUiThread(UiRunnable(2, fragment, message))
                }
            }

            2 -> {
                val activity = target as BetOneActivity
                activity.finish()
            }

            3 -> {
                val viewModel = target as BetRoundViewModel
                val position = o as Int
                // Each step of the chain is null-safe, so a missing list, a null betType or a null
                // a posts nothing. getOrNull makes position 5 on a three-item list give null
                // instead of throwing.
                viewModel.roundDataList.latest()?.getOrNull(position)?.betType?.a?.let {
                    viewModel.selectedAData.post(it)
                }
            }

            4 -> {
                val binding = target as BetThreeActivityBinding
                val text = o as String
                (binding.content as BetThreeContentBinding).amountText.text = text
            }

            5 -> {
                val viewModel = target as ActivityBetTwoBinding
                // The incoming value is ignored; this branch only expands the view.
                viewModel.expandableView.setExpanded(true)
            }

            6 -> {
                val fragment = target as ArticleListFragment
                val article = o as Article
                val dialog = ArticleDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("OBJECT", article)
                dialog.arguments = bundle
                // The dialog is shown on the fragment's child fragment manager, so its lifetime is
                // tied to that fragment.
                ViewUtils.showDialog(dialog, fragment.childFragmentManager)
            }

            7 -> {
                (target as ClearInputViewModel).run {
                    // All filter state is cleared and loading is shown before refresh runs, so the
                    // reload starts from empty search and filter text.
                    clearEvent.post(Unit)
                    searchText.post("")
                    filterText.post("")
                    isLoading.post(true)
                    refresh()
                }
            }

            8 -> {
                val views = target as ActivityChangeDisplayFontSizeBinding
                // The value must be a Pair of numbers: the first becomes the preview width and the
                // second the height.
                val fontSizeAndHeight = o as Pair<*, *>
                val size = (fontSizeAndHeight.first as Number).toFloat()
                val height = (fontSizeAndHeight.second as Number).toFloat()
                views.previewView.apply {
                    // The layout params are assigned back to the view so that it lays out again at
                    // the new size. Float-to-Int conversion truncates, so 48.7 becomes 48 pixels.
                    layoutParams = layoutParams.apply {
                        width = size.toInt()
                        this.height = height.toInt()
                    }
                }
            }

            9 -> {
                (target as DepositViewModel).confirm()
            }

            10 -> {
                (target as EditProfileBinder).apply {
                    (spinnerEditText as CustomSpinnerEditText).setEditTextText(o as String)
                }
            }

            11 -> {
                (target as AccountViewModel).run {
                    // Each input is mapped through its validator and bound to a consumer that
                    // holds this view model, so the validation states stay up to date before the
                    // check below.
                    bind(nameInput.map(NameValidator.INSTANCE), InputConsumer(8, this@run))
                    bind(emailInput.map(EmailValidator.INSTANCE), FieldConsumer(9, this@run))
                    bind(dobInput.map(ValidationUtils.DATE_OF_BIRTH), ValidationConsumer(15, this@run))
                    bind(mobileInput.map(MobileValidator.INSTANCE), StateConsumer(12, this@run))
                    bind(genderInput.map(GenderValidator.INSTANCE), ChangeConsumer(13, this@run))
                    val validations = arrayOf(nameValidation, emailValidation, dobValidation, mobileValidation)
                    // Only the name, email, date-of-birth and mobile validations are checked here;
                    // gender is bound above but is not part of this check.
                    if (ValidationUtils.isAllValid(validations.toList())) {
                        loadingState.post(LoadingState.DISPLAY_LOADING)
                        val param = UpdateProfileParam().apply {
                            setName(nameInput.latest())
                            setEmail(emailInput.latest())
                            setDob(dobInput.latest())
                            // The mobile code is put in front of the typed number, so code "60"
                            // and input "123456" give "60123456". No code puts nothing in front.
                            setMobile("${selectedCurrency.latest()?.mobileCode.orEmpty()}${mobileInput.latest()}")
                            // The name, email, date of birth and gender come from the latest value
                            // of each input at the moment the request is built.
                            setGender(genderInput.latest())
                        }
                        // One server URL is read and passed both to the client and to the request, so
                        // both use the same value.
                        val serverUrl: String = SessionHelper.getServerUrl()
                        request(
                            ApiServiceFactory.create(AccountApi::class.java, serverUrl, 60L).updateProfile(param),
                            ResponseConsumer(4, this@run),
                            ErrorConsumer(this@run, 2),
                            false,
                            serverUrl,
                        )
                    }
                }
            }

            15 -> {
                val viewModel = target as OrderHistoryViewModel
                val isFromDate = o as Boolean
                // The boolean is passed to postRequired together with the from-date message and
                // the view model's fromDateValidation.
                postRequired(R.string.from_date_is_required, isFromDate, null, viewModel.fromDateValidation)
            }

            16 -> {
                (target as ContactViewModel).run {
                    // A new random id is made on every call, so each token request carries a fresh
                    // id.
                    val requestId = UUID.randomUUID().toString()
                    tokenEvent.post(tokenGenerator.generate(requestId))
                    loadingState.post(LoadingState.DISPLAY_LOADING)
                }
            }

            17 -> {
                val viewModel = target as FilterViewModel
                val checkedIdList = o as ArrayList<*>
                // Without an adapter the checked id list is dropped.
                viewModel.adapter.latest()?.setItems(checkedIdList)
            }

            19 -> {
                val activity = target as OrderDetailActivity
                val isVisible = o as Boolean
                activity.showMenu.post(isVisible)
                // The flag is posted first and the options menu is then rebuilt, so the rebuild
                // happens after the value changes.
                activity.invalidateOptionsMenu()
            }

            20 -> {
                val viewModel = target as CopyBetViewModel
                val cover = o as BetCover
                // Marks the copy as done before the copied bet data is posted.
                viewModel.betCopiedEvent.post(Unit)
                // Fills HistoryData from the BetCover: the bet amount is used in two places and
                // the order id in two places. Every field with no source in the cover is null, an
                // empty string or a fixed Num value.
                viewModel.historyData.post(
                    HistoryData(
                        cover.betAmount?.let { Num(it) },
                        cover.apiBetAmount?.let { Num(it) },
                        null,
                        null,
                        cover.id,
                        cover.orderId,
                        cover.status,
                        null,
                        cover.betDateTimestamp,
                        cover.createdTimestamp,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        cover.betAmount?.let { Num(it) },
                        cover.orderId,
                        cover.roundData,
                        cover.userId,
                        cover.roundProviderList,
                        cover.jackpotBetData,
                        cover.customRoundData,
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
                        "",
                    ),
                )
                // Refresh runs only after the copied data is posted.
                viewModel.refresh()
            }

            21 -> {
                (target as DepositViewModel).refresh()
            }

            22 -> {
                val viewModel = target as ReferralUserDetailViewModel
                val event = o as ActionEvent
                // Only UPDATE events finish the screen, and every other event type is ignored.
                when (event.type) {
                    ActionType.UPDATE -> {
                        viewModel.finishEvent.post(Unit)
                    }

                    else -> {}
                }
            }

            24 -> {
                val viewModel = target as RegisterViewModel
                // A missing CMS record, a missing contact list or no "whatsapp_otp" entry all
                // reach the plain proceed call at the end.
                val cmsData = viewModel.cmsManager.cmsData()
                val contactUs = cmsData?.contactUs
                if (contactUs != null) {
                    val whatsapp = contactUs.find { it?.key == "whatsapp_otp" }
                    if (whatsapp != null) {
                        val whatsappNo = whatsapp.value
                        if (whatsappNo != null) {
                            // An entry with a value posts that number to the view model, and the
                            // return skips every later step.
                            viewModel.whatsappEvent.post(whatsappNo)
                            return
                        }
                        viewModel.run {
                            // An entry with a null value makes the full name get validated first.
                            // proceed runs only when that validation passes, and the return stops
                            // the plain proceed call below from also running.
                            bind(fullNameInput.map(FullNameValidator.INSTANCE), ValidationConsumer(25, viewModel))
                            if (ValidationUtils.isAllValid(listOf(fullNameValidation))) {
                                proceed()
                            }
                        }
                        return
                    }
                }
                viewModel.proceed()
            }

            25 -> {
                val activity = target as SettingActivity
                activity.startActivity(Intent(activity.activityContext(), HowToBetActivity::class.java))
            }

            26 -> {
                val viewModel = target as SpinnerViewModel
                val sessionManager = viewModel.sessionManager
                val event = o as ActionEvent
                // Only ON_DONE results are handled.
                when (event.type) {
                    ActionType.ON_DONE -> {
                        val intent = event.intent
                        // Reads the picked spinner result from the "OBJECT" extra.
                        val result: SpinnerOutputModel? = if (intent != null) {
                            // The type is fixed to SpinnerOutputModel, so none of the String, Int,
                            // Double or Boolean branches can match. The parcelable branch is used
                            // when SpinnerOutputModel is Parcelable, and null is used otherwise.
                            val type: KClass<*> = SpinnerOutputModel::class
                            val extra: Any? = when {
                                type == String::class -> intent.getStringExtra("OBJECT")
                                type == Int::class -> intent.getIntExtra("OBJECT", 0)
                                type == Double::class -> intent.getDoubleExtra("OBJECT", 0.0)
                                type == Boolean::class -> intent.getBooleanExtra("OBJECT", false)
                                Parcelable::class.java.isAssignableFrom(SpinnerOutputModel::class.java) -> {
                                    // From API 33, the typed getParcelableExtra is used. Older
                                    // versions read an untyped Parcelable and safe-cast it, giving
                                    // null on a type mismatch.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        intent.getParcelableExtra("OBJECT", SpinnerOutputModel::class.java)
                                    } else {
                                        intent.getParcelableExtra<Parcelable>("OBJECT") as? SpinnerOutputModel
                                    }
                                }

                                else -> null
                            }
                            extra as? SpinnerOutputModel
                        } else {
                            null
                        }
                        // Only country picks change the saved currency, and a missing intent or
                        // extra leaves it unchanged.
                        if (result != null && result.type == SpinnerType.COUNTRY) {
                            val currencyList = sessionManager.masterData()?.currencyList
                            if (currencyList != null) {
                                // The picked position indexes the master-data currency list. A
                                // null currency code is saved as an empty string under the
                                // "CURRENCY" key.
                                val selected = currencyList[result.position]
                                if (selected != null) {
                                    val currency: String = selected.currency ?: ""
                                    sessionManager.preferences.save(currency, "CURRENCY")
                                }
                            }
                        }
                    }

                    else -> {

                    }
                }
            }

            27 -> {
                val activity = target as SplashScreenActivity
                // Posts the activity's exit event; the value is not used.
                activity.exitEvent.post(Unit)
            }

            28 -> {
                val fragment = target as WithdrawFragment
                // Opens the withdraw screen from the fragment's context.
                fragment.startActivity(Intent(fragment.requireContext(), WithdrawActivity::class.java))
            }

            else -> {
                (target as LogoutViewModel).run {
                    // Loading is shown before the logout request.
                    loadingState.post(LoadingState.DISPLAY_LOADING)
                    // One server URL is read and used both for the logout call and for the
                    // request, so both use the same address.
                    val serverUrl = SessionHelper.getServerUrl()
                    request(
                        UserApi.logout(serverUrl),
                        SuccessCallback(5, this@run),
                        FailureCallback(8, this@run),
                        false,
                        serverUrl,
                    )
                }
            }
        }
    }

    override fun getComponents(registry: ComponentRegistry): Any {
        // The target must be a QualifiedDependency. It is passed along with the registry to
        // FirebaseMessagingRegistrar.create, and the result is returned as the component.
        return FirebaseMessagingRegistrar.create(target as QualifiedDependency, registry)
    }

}
