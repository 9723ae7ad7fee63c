/*
 * Routes callbacks from several screens and view models through one class: the constructor fixes
 * caseIndex and target, and each call to accept casts target and obj to the types that caseIndex's
 * branch expects. A caseIndex that does not match target's real type fails with a
 * ClassCastException at the first cast. Any caseIndex without its own branch (for example 23 or
 * 25) falls to the final branch, which treats target as a query view model. onFailure, getResult
 * and onComplete ignore caseIndex and always forward to target, so they only work when target has
 * the matching type.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.base.BottomDialogWebViewModel
import com.evneren.sure4d.base.CommonDialogModel
import com.evneren.sure4d.base.CustomAppNameAndIcon
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.common.activity.SpinnerPickerActivity
import com.evneren.sure4d.common.data.FCMMessage
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.authenticate.model.SocialRegisterModel
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.BetThreeActivity
import com.evneren.sure4d.module.bet.ui.activity.BetTwoActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetThreeActivity
import com.evneren.sure4d.module.home.model.NumberSetModel
import com.evneren.sure4d.module.main.ui.activity.ChangeDisplayFontSizeActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.body.UpdateFcmParams
import com.evneren.sure4d.server.response.CmsDataCover
import com.evneren.sure4d.server.response.Currency
import com.evneren.sure4d.server.response.EventProduct
import com.evneren.sure4d.server.response.HistoryMasterDataCover
import com.evneren.sure4d.server.response.MinMaxAmount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import kotlin.reflect.KClass

// Shared callback object; caseIndex selects which handler runs against target.
class CallbackDispatcher3(
    @JvmField public val caseIndex: Int, @JvmField public val target: Any
) : ValueConsumer<Any?>, ResultProvider, OnCompleteListener<String>, OnFailureListener {
    /**
     * Runs the chosen branch synchronously on the caller's thread; obj's expected type differs per
     * branch, from event objects to Boolean, Float, CharSequence or lists.
     */
    override fun accept(obj: Any?) {
        when (caseIndex) {
            0 -> {
                val activity = target as AlertActivity
                val event = obj as ActionEvent
                // Events that arrive while the activity is not in the foreground, or that are not
                // push notifications, are dropped without being queued.
                if (activity.isInForeground) {
                    when (event.type) {
                        ActionType.PUSH_NOTIFICATION -> {
                            // Used as a local holder for the decoded message: it stays empty when
                            // the intent is null or its extra is not an FCMMessage, so title, body
                            // and type all read as null below.
                            val messageSubject: LiveEvent<FCMMessage> = LiveEvent()
                            val intent = event.intent
                            if (intent != null) {
                                // Reads the "OBJECT" extra according to the expected type
                                val kClass: KClass<*> = FCMMessage::class
                                // kClass is fixed to FCMMessage, so the String, Int, Double and
                                // Boolean tests never match; a value is produced only when
                                // FCMMessage implements Parcelable, and null otherwise.
                                val extra: Any? = if (kClass == String::class) {
                                    intent.getStringExtra("OBJECT")
                                } else if (kClass == Int::class) {
                                    intent.getIntExtra("OBJECT", 0)
                                } else if (kClass == Double::class) {
                                    intent.getDoubleExtra("OBJECT", 0.0)
                                } else if (kClass == Boolean::class) {
                                    intent.getBooleanExtra("OBJECT", false)
                                } else if (Parcelable::class.java.isAssignableFrom(FCMMessage::class.java)) {
                                    // API 33 and later use the typed overload; older versions read
                                    // an untyped Parcelable and the safe cast turns a wrong type
                                    // into null.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        intent.getParcelableExtra("OBJECT", FCMMessage::class.java)
                                    } else {
                                        intent.getParcelableExtra<Parcelable>("OBJECT") as? FCMMessage
                                    }
                                } else {
                                    null
                                }
                                val message = extra as? FCMMessage
                                if (message != null) {
                                    messageSubject.onNext(message)
                                }
                            }
                            val messageType = messageSubject.getValue()?.type
                            // For example, a "withdrawal_rejected" message gets the error text
                            // color, while a null or unknown type gets the primary text color.
                            val colorRes = when (messageType) {
                                "deposit_approved", "withdrawal_approved" -> R.color.color_green_03
                                "deposit_rejected", "withdrawal_rejected" -> R.color.color_error_text
                                else -> R.color.color_primary_text
                            }
                            val title = messageSubject.getValue()?.title
                            val body = messageSubject.getValue()?.body
                            val dialog = NotificationDialogFragment()
                            val bundle = Bundle()
                            bundle.putString("STRING", title)
                            bundle.putString("STRING2", body)
                            bundle.putInt("INT", colorRes)
                            dialog.arguments = bundle
                            val supportFragmentManager: FragmentManager = activity.supportFragmentManager
                            ViewUtils.showDialog(dialog, supportFragmentManager)
                        }

                        else -> Unit
                    }
                }
            }

            1 -> {
                val betOneActivity = target as BetOneActivity
                val numberSetModel = obj as NumberSetModel
                // Resets for the model's number type before any digits are painted, so this step
                // runs even when number is null.
                betOneActivity.resetNumberSet(numberSetModel.numberType)
                val number = numberSetModel.number
                val binding = betOneActivity.binding
                if (number != null) {
                    // Character i is painted into child i of numberContainer, so "123" updates
                    // children 0, 1 and 2; the container needs at least as many children as the
                    // number has characters.
                    for (digitIndex in number.indices) {
                        val digit: Char = number[digitIndex]
                        val view: View = ViewGroupHelper.childAt(binding.numberContainer, digitIndex)
                        view.findViewById<FrameLayout>(R.id.numberLayout)
                            .setBackground(betOneActivity.getResourceManager().context.getDrawable(R.drawable.bg_oval_gradient_accent))
                        val numberTextView: TextView = view.findViewById<MaterialTextView>(R.id.numberTextView)
                        numberTextView.text = digit.toString()
                        numberTextView.setTextColor(betOneActivity.getResourceManager().context.getColor(R.color.color_white))
                        ViewUtils.setVisible(view.findViewById(R.id.lineView), true, false)
                    }
                }
            }

            2 -> (target as PlaceBetViewModel).customPlaceBet.onNext(obj as CustomPlaceBetParam)

            3 -> {
                val activity = target as BetThreeActivity
                val skipTransition = obj as Boolean
                val context: Context = activity.currentContext()
                activity.startActivity(Intent(context, HowToBetThreeActivity::class.java))
                // overridePendingTransition must follow startActivity to affect that transition;
                // true removes the enter and exit animations.
                if (skipTransition) {
                    activity.overridePendingTransition(0, 0)
                }
            }

            4 -> {
                val activity = target as BetTwoActivity
                // The state may be null; null or any state other than SUCCESS leaves the layout's
                // visibility unchanged, so this branch never hides it.
                val state = obj as ViewState?
                if (state == ViewState.SUCCESS) {
                    activity.binding.resultLayout.visibility = View.VISIBLE
                }
            }

            5 -> (target as RefreshViewModel).refresh()

            6 -> {
                val viewModel = target as DateRangeViewModel
                // Passes the Boolean from obj together with the from-date message to the view
                // model's fromDateValidation stream.
                postRequired(R.string.from_date_is_required, obj as Boolean, null, viewModel.fromDateValidation)
            }

            7 -> (target as ActivityChangeDisplayFontSizeBinding).fontSlider.value = obj as Float

            8 -> (target as TextChangeViewModel).textChanged.onNext((obj as CharSequence).toString())

            // The stored selected index is published before the icon list; the list is rebuilt on
            // every call with four entries in a fixed order.
            9 -> {
                val viewModel = target as AppIconViewModel
                val selectedIndex = viewModel.appIconPreference.getSelectedIndex()
                viewModel.selectedIndex.onNext(selectedIndex)
                val list = ArrayList<CustomAppNameAndIcon>()
                list.add(CustomAppNameAndIcon(R.string.app_name_release, R.drawable.logo))
                list.add(CustomAppNameAndIcon(R.string.custom_gmail_app_name, R.drawable.ic_gmail_48dp))
                list.add(CustomAppNameAndIcon(R.string.custom_camera_app_name, R.drawable.ic_camera_48dp))
                list.add(CustomAppNameAndIcon(R.string.custom_candy_crush_app_name, R.drawable.ic_game_48dp))
                viewModel.appIcons.onNext(list)
            }

            // Persists obj under "SHOWN_DAILY_CHECK_IN"; a non-Boolean obj fails at the cast
            // before anything is written.
            10 -> (target as DailyCheckInViewModel).sessionManager.preferences.putValue(obj as Boolean, "SHOWN_DAILY_CHECK_IN")

            11 -> {
                val activity = target as DepositActivity
                val minMaxAmount = obj as MinMaxAmount
                // Both min and max are formatted into the one minimum-amount string.
                activity.binding.minimumAmountTextView.text =
                    activity.getString(R.string.minimum_amount_with_value, minMaxAmount.min, minMaxAmount.max)
            }

            12 -> (target as DepositViewModel).reload()

            13 -> {
                val binding = target as ActivityEditProfileBinding
                val currency = obj as Currency
                (binding.mobileCodeSpinner as CustomSpinnerEditText).setSpinnerValue(currency.mobileCode, currency.flag)
            }

            14 -> (target as InputChangeViewModel).inputChanged.onNext((obj as CharSequence).toString())

            15 -> {
                val activity = target as HistoryActivity
                // Each cover becomes one page in list order, and the same list goes to the tab
                // configurator, so tab i and page i refer to the same cover; an empty list gives
                // an adapter with no pages.
                val historyMasterDataCovers = obj as ArrayList<HistoryMasterDataCover>
                val binding = activity.binding
                val viewPager = binding.viewPager
                val supportFragmentManager: FragmentManager = activity.supportFragmentManager
                val pagerAdapter = HistoryPagerAdapter(supportFragmentManager, activity.lifecycle)
                for (cover in historyMasterDataCovers) {
                    pagerAdapter.fragments.add(PageFragmentProvider(0, cover))
                }
                viewPager.adapter = pagerAdapter
                viewPager.offscreenPageLimit = 1
                val tabLayout = binding.tabLayout
                // TabLayoutMediator.attach throws if the pager has no adapter, so this must come
                // after the adapter is assigned above.
                TabLayoutMediator(tabLayout, viewPager, TabConfigurator(14, historyMasterDataCovers)).attach()
            }

            16 -> (target as StringSelectionViewModel).selectedString.onNext(obj as String)

            17 -> {
                val fragment: Fragment = target as EventFragment
                val list = obj as ArrayList<Parcelable>
                val dialog = EventListDialogFragment()
                val bundle = Bundle()
                bundle.putParcelableArrayList("LIST", list)
                dialog.arguments = bundle
                val childFragmentManager: FragmentManager = fragment.childFragmentManager
                // Shown through the child fragment manager, so the dialog is tied to this
                // fragment.
                ViewUtils.showDialog(dialog, childFragmentManager)
            }

            18 -> {
                val viewModel = target as EventViewModel
                val position = obj as Int
                val eventProducts: ArrayList<EventProduct>? = viewModel.eventProducts.getValue()
                // A null product list gives a null product; a position outside the list throws
                // IndexOutOfBoundsException from ArrayList.get.
                val product: EventProduct? = eventProducts?.get(position)
                // Partnership products skip the login check: the loading state is posted first,
                // then the partnership request runs with success and error handlers bound to this
                // view model.
                if (product?.product == "partnership") {
                    viewModel.viewState.onNext(ViewState.DISPLAY_LOADING)
                    val baseUrl = SessionHelper.getServerUrl()
                    viewModel.executeRequest(
                        ApiServiceFactory.create(EventService::class.java, baseUrl, 60L).getPartnership(),
                        ApiSuccessHandler(5, viewModel),
                        ApiErrorHandler(5, viewModel),
                        false,
                        baseUrl
                    )
                } else {
                    val userToken = viewModel.userToken.getValue()
                    // Only logged-in users may open a product; otherwise fall through to the login screen
                    if (!userToken.isNullOrEmpty()) {
                        // A non-empty demoUrl implies a non-null product, so with a valid token
                        // every branch sets handled and returns; only an empty or null token
                        // reaches the login event.
                        var handled: Any? = null
                        val demoUrl = product?.demoUrl
                        // The demo URL is checked first, so a product that has a demo opens the
                        // demo even if its type is lucky_number or number_prediction.
                        if (!demoUrl.isNullOrEmpty()) {
                            if (product != null) {
                                viewModel.openDemo.onNext(product)
                                handled = product
                            }
                        } else if (product?.product == "lucky_number") {
                            viewModel.openLuckyNumber.onNext(Unit)
                            handled = Unit
                        } else if (product?.product == "number_prediction") {
                            viewModel.openNumberPrediction.onNext(BottomDialogWebViewModel(product?.url, false))
                            handled = Unit
                        } else {
                            // A null product with a valid token also ends here, opening the web
                            // view with a null URL.
                            viewModel.openWebView.onNext(BaseWebViewModel(null, null, product?.url, 3))
                            handled = Unit
                        }
                        if (handled != null) {
                            return
                        }
                    }
                    // Reached only when the user token is null or empty.
                    val event = ActionEvent()
                    event.type = ActionType.NAVIGATE_LOGIN
                    viewModel.eventManager.events.onNext(event)
                }
            }

            19 -> {
                val activity = target as OrderDetailActivity
                val spinnerModel = obj as SpinnerModel
                val context: Context = activity.currentContext()
                val intent = Intent(context, SpinnerPickerActivity::class.java)
                intent.putExtra("OBJECT", spinnerModel)
                activity.startActivity(intent)
            }

            20 -> {
                val viewModel = target as LoadingListViewModel
                // LOADING is posted before loadData, so observers see the loading state before any
                // result from the load.
                viewModel.viewState.onNext(ViewState.LOADING)
                viewModel.loadData()
            }

            21 -> {
                val fragment = target as PackageFragment
                val childFragmentManager: FragmentManager = fragment.childFragmentManager
                val title = fragment.getString(R.string.confirm_your_package)
                val description = fragment.getString(R.string.choose_your_package_description)
                val positiveLabel = fragment.getString(R.string.proceed)
                val negativeLabel = fragment.getString(R.string.back)
                DialogHelper.showCommonDialog(
                    childFragmentManager,
                    CommonDialogModel(title, description, positiveLabel, negativeLabel, false, 16),
                    PackageConfirmCallback(fragment)
                )
            }

            22 -> {
                val viewModel = target as ContactViewModel
                val cmsData: CmsDataCover? = viewModel.cmsDataManager.getCmsData()
                if (cmsData != null) {
                    val contactUs = cmsData.contactUs
                    if (contactUs != null) {
                        // Takes the first contact whose key is "whatsapp_bot"; the safe call skips
                        // null entries, and nothing is posted when the CMS data, the contact or
                        // its value is missing.
                        val whatsAppContact = contactUs.firstOrNull { it?.key == "whatsapp_bot" }
                        val value = whatsAppContact?.value
                        if (value != null) {
                            viewModel.openWhatsApp.onNext(value)
                        }
                    }
                }
            }

            24 -> {
                val activity = target as SettingActivity
                val context: Context = activity.currentContext()
                activity.startActivity(Intent(context, ChangeDisplayFontSizeActivity::class.java))
            }

            26 -> (target as SocialLoginViewModel).socialRegister.onNext(obj as SocialRegisterModel)

            27 -> {
                val viewModel = target as TransferViewModel
                postRequired(R.string.phone_number_is_required, obj as Boolean, null, viewModel.phoneNumberValidation)
            }

            else -> (target as QueryViewModel).queryChanged.onNext((obj as CharSequence).toString())
        }
    }

    /**
     * Forwards every failure to target regardless of caseIndex.
     */
    override fun onFailure(e: Exception) {
        (target as ErrorReporter.Listener).onError(e)
    }

    /**
     * Delegates to target regardless of caseIndex; target must be a ResultSource.
     */
    override fun getResult(): Any? = (target as ResultSource).getResult()

    override fun onComplete(task: Task<String>) {
        val viewModel = target as FcmTokenViewModel
        val sessionManager = viewModel.sessionManager
        if (task.isSuccessful) {
            val result = task.result
            // The token is stored first and then read back through getFcmToken, so the request
            // sends the stored value rather than using task.result directly.
            sessionManager.preferences.putValue(result, "FCM_TOKEN")
            viewModel.viewState.onNext(ViewState.DISPLAY_LOADING)
            val params = UpdateFcmParams(null)
            params.setFcmToken(sessionManager.getFcmToken())
            val baseUrl = SessionHelper.getServerUrl()
            viewModel.executeRequest(
                ApiServiceFactory.create(UserService::class.java, baseUrl, 60L).updateFcmToken(params),
                ApiSuccessHandler(6, viewModel),
                ApiErrorHandler(6, viewModel),
                false,
                baseUrl
            )
            // Returning here keeps a successful task from also posting an error message.
            return
        }
        // A failed task with no exception posts the text "null", because toString on a null
        // message gives that string.
        viewModel.errorMessage.onNext(task.exception?.message.toString())
    }
}
