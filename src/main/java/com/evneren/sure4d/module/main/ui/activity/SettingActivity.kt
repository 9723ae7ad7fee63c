/*
 * Builds the settings screen and links it both ways to a Koin-resolved SettingViewModel. onCreate
 * inflates the layout and requires every row, the push switch and the version text, bundling them
 * into SettingBinding; a missing one ends in a NullPointerException that names it. Several streams
 * feed the view model: throttled row clicks, the activity's start event and two Unit relays. Its
 * outputs come back in two ways. Some go straight into the binding: version image, version text
 * and icon-row visibility. The rest reach this activity: navigation requests, logout, entire-hide
 * and notice count. The start event is emitted only once all of these subscriptions exist.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import com.evneren.sure4d.R
import com.evneren.sure4d.server.response.AppVersionCover
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import unnamed.ActionCallback
import unnamed.ActionHandler
import unnamed.AlertActivity
import unnamed.BindingCallback
import unnamed.BindingViews
import unnamed.CallbackDispatcher
import unnamed.CallbackDispatcher3
import unnamed.CallbackDispatcher4
import unnamed.ClearCacheTask
import unnamed.ClickActionDispatcher
import unnamed.DispatchCallback
import unnamed.FeatureCallback
import unnamed.LiveEvent
import unnamed.LogoutTask
import unnamed.ScreenCallback
import unnamed.SettingBinding
import unnamed.SettingViewModel
import unnamed.ShowCallback
import unnamed.SwitchHandler
import unnamed.TaskDispatcher2
import unnamed.ToggleCallback
import unnamed.ToggleHandler
import unnamed.ToggleHandler2
import unnamed.ValidatorCallbackB
import unnamed.ValidatorCallbackC
import unnamed.ValidatorCallbackD
import unnamed.ValidatorCallbackE
import unnamed.throttleClick

class SettingActivity : AlertActivity() {

    /**
     * Assigned only after every lookup succeeds; reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingBinding

    /**
     * Resolved through Koin on first read and keyed to this activity's view-model store, so a
     * configuration change returns the same instance. NONE drops locking, which only holds while
     * it is read on one thread, as onCreate does.
     */
    @OptIn(KoinInternalApi::class)
    val viewModel: SettingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SettingViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    /**
     * Each Unit emitted here reaches the view model through ClearCacheTask, subscribed in
     * onCreate.
     */
    val clearCacheRelay: LiveEvent<Unit> = LiveEvent()
    /**
     * Each Unit emitted here reaches the view model through LogoutTask, subscribed in onCreate.
     */
    val logoutRelay: LiveEvent<Unit> = LiveEvent()

    /**
     * Resolved from string resources on every read, so it follows the current locale.
     */
    override val titleText: String get() = getString(R.string.setting)

    override val hasBackButton: Boolean get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and not attached; the screen gets it only through
        // contentBinding further down.
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)
        // Tracks the view being looked up so a missing one can be reported
        var missingId = R.id.aboutUsLinearLayout
        // The lookups are nested, so each runs only if every earlier one found its view. The first
        // null drops out of all blocks to the final throw, with missingId already naming that
        // view. Example: if clearCacheLinearLayout is absent, the five lookups before it have
        // succeeded. missingId was set to its id just before the lookup, and the message names
        // that resource. A view found under an id but of another type fails the as-cast with
        // ClassCastException instead.
        val aboutUsLinearLayout =
            BindingViews.findChildViewById(view, R.id.aboutUsLinearLayout) as LinearLayout?
        if (aboutUsLinearLayout != null) {
            missingId = R.id.changeAppIconLayout
            val changeAppIconLayout =
                BindingViews.findChildViewById(view, R.id.changeAppIconLayout) as LinearLayout?
            if (changeAppIconLayout != null) {
                missingId = R.id.changeDisplayLayout
                val changeDisplayLayout =
                    BindingViews.findChildViewById(view, R.id.changeDisplayLayout) as LinearLayout?
                if (changeDisplayLayout != null) {
                    missingId = R.id.changeLanguageLinearLayout
                    val changeLanguageLinearLayout =
                        BindingViews.findChildViewById(view, R.id.changeLanguageLinearLayout) as LinearLayout?
                    if (changeLanguageLinearLayout != null) {
                        missingId = R.id.changePasswordLinearLayout
                        val changePasswordLinearLayout =
                            BindingViews.findChildViewById(view, R.id.changePasswordLinearLayout) as LinearLayout?
                        if (changePasswordLinearLayout != null) {
                            missingId = R.id.clearCacheLinearLayout
                            val clearCacheLinearLayout =
                                BindingViews.findChildViewById(view, R.id.clearCacheLinearLayout) as LinearLayout?
                            if (clearCacheLinearLayout != null) {
                                missingId = R.id.contactUsLinearLayout
                                val contactUsLinearLayout =
                                    BindingViews.findChildViewById(view, R.id.contactUsLinearLayout) as LinearLayout?
                                if (contactUsLinearLayout != null) {
                                    missingId = R.id.howToBuyLinearLayout
                                    val howToBuyLinearLayout =
                                        BindingViews.findChildViewById(view, R.id.howToBuyLinearLayout) as LinearLayout?
                                    if (howToBuyLinearLayout != null) {
                                        missingId = R.id.howToEarnLinearLayout
                                        val howToEarnLinearLayout =
                                            BindingViews.findChildViewById(view, R.id.howToEarnLinearLayout) as LinearLayout?
                                        if (howToEarnLinearLayout != null) {
                                            missingId = R.id.logoutLinearLayout
                                            val logoutLinearLayout =
                                                BindingViews.findChildViewById(view, R.id.logoutLinearLayout) as LinearLayout?
                                            if (logoutLinearLayout != null) {
                                                missingId = R.id.notificationLinearLayout
                                                val notificationLinearLayout =
                                                    BindingViews.findChildViewById(view, R.id.notificationLinearLayout) as LinearLayout?
                                                if (notificationLinearLayout != null) {
                                                    missingId = R.id.privacyPolicyLinearLayout
                                                    val privacyPolicyLinearLayout =
                                                        BindingViews.findChildViewById(view, R.id.privacyPolicyLinearLayout) as LinearLayout?
                                                    if (privacyPolicyLinearLayout != null) {
                                                        // The only SwitchMaterial among the lookups; its
                                                        // checked state comes from the view model once the
                                                        // binding exists.
                                                        missingId = R.id.pushNotificationSwitchButton
                                                        val pushNotificationSwitchButton =
                                                            BindingViews.findChildViewById(view, R.id.pushNotificationSwitchButton) as SwitchMaterial?
                                                        if (pushNotificationSwitchButton != null) {
                                                            missingId = R.id.termConditionLinearLayout
                                                            val termConditionLinearLayout =
                                                                BindingViews.findChildViewById(view, R.id.termConditionLinearLayout) as LinearLayout?
                                                            if (termConditionLinearLayout != null) {
                                                                missingId = R.id.troubleshootNotificationLinearLayout
                                                                val troubleshootNotificationLinearLayout =
                                                                    BindingViews.findChildViewById(view, R.id.troubleshootNotificationLinearLayout) as LinearLayout?
                                                                if (troubleshootNotificationLinearLayout != null) {
                                                                    missingId = R.id.versionUpdateLinearLayout
                                                                    val versionUpdateLinearLayout =
                                                                        BindingViews.findChildViewById(view, R.id.versionUpdateLinearLayout) as LinearLayout?
                                                                    if (versionUpdateLinearLayout != null) {
                                                                        // The last required view; once it is found, the
                                                                        // method returns before reaching the throw.
                                                                        missingId = R.id.versionUpdateTextView
                                                                        val versionUpdateTextView =
                                                                            BindingViews.findChildViewById(view, R.id.versionUpdateTextView) as MaterialTextView?
                                                                        if (versionUpdateTextView != null) {
                                                                            // The root view is cast to LinearLayout. A layout
                                                                            // whose root is another type fails here with
                                                                            // ClassCastException rather than with the missing-view error.
                                                                            val settingBinding = SettingBinding(
                                                                                view as LinearLayout, aboutUsLinearLayout,
                                                                                changeAppIconLayout, changeDisplayLayout,
                                                                                changeLanguageLinearLayout, changePasswordLinearLayout,
                                                                                clearCacheLinearLayout, contactUsLinearLayout,
                                                                                howToBuyLinearLayout, howToEarnLinearLayout,
                                                                                logoutLinearLayout, notificationLinearLayout,
                                                                                privacyPolicyLinearLayout, pushNotificationSwitchButton,
                                                                                termConditionLinearLayout, troubleshootNotificationLinearLayout,
                                                                                versionUpdateLinearLayout, versionUpdateTextView
                                                                            )
                                                                            // The same object is stored twice: typed here for
                                                                            // the row fields read below, and as contentBinding
                                                                            // for the base class.
                                                                            binding = settingBinding
                                                                            contentBinding = settingBinding
                                                                            // attachViewModel runs before any subscription
                                                                            // below, and the disposable is handed over right
                                                                            // after it.
                                                                            attachViewModel(viewModel)
                                                                            // The switch starts from isPushEnabled() and is set
                                                                            // before any click observer on it is registered.
                                                                            pushNotificationSwitchButton.isChecked = viewModel.isPushEnabled()
                                                                            // clickBinding is the same object as binding, read
                                                                            // once into a local for the click subscriptions.
                                                                            val clickBinding = binding
                                                                            viewModel.disposableRelay.emit(createDisposable())

                                                                            // The start event goes through ScreenCallback. The
                                                                            // same type is built for six rows below with
                                                                            // distinct second arguments: 0 here and 1 through 6
                                                                            // for the rows.
                                                                            viewModel.observe(
                                                                                startEvent,
                                                                                ScreenCallback(viewModel, 0)
                                                                            )

                                                                            // Clicks are throttled to one per 500 ms
                                                                            viewModel.observe(clickBinding.aboutUsLinearLayout.throttleClick(500L), ScreenCallback(viewModel, 1))
                                                                            // Each row gets its own throttled stream from its
                                                                            // view and its own callback object holding the view
                                                                            // model. Adding a row means a lookup above, a
                                                                            // SettingBinding field and a line here.
                                                                            viewModel.observe(clickBinding.changeAppIconLayout.throttleClick(500L), ValidatorCallbackB(21, viewModel))
                                                                            viewModel.observe(clickBinding.changeDisplayLayout.throttleClick(500L), ValidatorCallbackC(27, viewModel))
                                                                            viewModel.observe(clickBinding.changeLanguageLinearLayout.throttleClick(500L), ValidatorCallbackD(26, viewModel))
                                                                            viewModel.observe(clickBinding.changePasswordLinearLayout.throttleClick(500L), ScreenCallback(viewModel, 2))
                                                                            // The clear-cache and logout rows are observed as
                                                                            // clicks here, apart from clearCacheRelay and
                                                                            // logoutRelay, which have their own callbacks
                                                                            // further down.
                                                                            viewModel.observe(clickBinding.clearCacheLinearLayout.throttleClick(500L), ToggleCallback(viewModel, 0))
                                                                            viewModel.observe(clickBinding.contactUsLinearLayout.throttleClick(500L), ScreenCallback(viewModel, 3))
                                                                            viewModel.observe(clickBinding.howToBuyLinearLayout.throttleClick(500L), ScreenCallback(viewModel, 4))
                                                                            viewModel.observe(clickBinding.howToEarnLinearLayout.throttleClick(500L), CallbackDispatcher4(26, viewModel))
                                                                            viewModel.observe(clickBinding.logoutLinearLayout.throttleClick(500L), FeatureCallback(25, viewModel))
                                                                            viewModel.observe(clickBinding.notificationLinearLayout.throttleClick(500L), ToggleHandler(21, viewModel))
                                                                            viewModel.observe(clickBinding.privacyPolicyLinearLayout.throttleClick(500L), ToggleHandler2(24, viewModel))
                                                                            // The switch is a click source as well: a tap flips
                                                                            // the widget itself, and the tap is forwarded to
                                                                            // SwitchHandler through the same throttle as the
                                                                            // rows.
                                                                            viewModel.observe(clickBinding.pushNotificationSwitchButton.throttleClick(500L), SwitchHandler(24, viewModel))
                                                                            viewModel.observe(clickBinding.termConditionLinearLayout.throttleClick(500L), ScreenCallback(viewModel, 5))
                                                                            viewModel.observe(clickBinding.troubleshootNotificationLinearLayout.throttleClick(500L), ScreenCallback(viewModel, 6))

                                                                            // Both relays are subscribed through the view model,
                                                                            // like the click streams, so their emissions reach
                                                                            // it the same way.
                                                                            viewModel.observe(clearCacheRelay, ClearCacheTask(22, viewModel))
                                                                            viewModel.observe(logoutRelay, LogoutTask(20, viewModel))

                                                                            val outputBinding = binding
                                                                            // From here data flows back: each view-model output
                                                                            // is observed with observeLive and handed to a
                                                                            // callback holding either this activity or the
                                                                            // binding.
                                                                            observeLive(viewModel.clearTransportTask, ClickActionDispatcher(22, this))
                                                                            // These three outputs write into outputBinding, the
                                                                            // same SettingBinding as binding, so they update the
                                                                            // views without going through activity methods.
                                                                            observeLive(viewModel.appVersionImageUrl, DispatchCallback(22, outputBinding))
                                                                            observeLive(viewModel.appVersionText, BindingCallback(22, outputBinding))
                                                                            observeLive(viewModel.changeAppIconVisibility, FeatureCallback(24, outputBinding))
                                                                            // entireHide and logout both use ShowCallback on
                                                                            // this activity, built with different first
                                                                            // arguments, 29 and 30.
                                                                            observeLive(viewModel.entireHide, ShowCallback(29, this))
                                                                            observeLive(viewModel.logout, ShowCallback(30, this))
                                                                            observeLive(viewModel.noticeCount, CallbackDispatcher(25, this))
                                                                            observeLive(viewModel.openAbouUs, ActionCallback(21, this))
                                                                            observeLive(viewModel.openChangeAppIcon, TaskDispatcher2(28, this))
                                                                            observeLive(viewModel.openChangeDisplay, CallbackDispatcher3(24, this))
                                                                            observeLive(viewModel.openChangeLanguage, SwitchHandler(23, this))
                                                                            observeLive(viewModel.openChangePass, SwitchHandler(23, this))
                                                                            observeLive(viewModel.openHowToBuy, ActionHandler(25, this))
                                                                            observeLive(viewModel.openHowToEarn, CallbackDispatcher(21, this))
                                                                            observeLive(viewModel.openNotification, ValidatorCallbackE(24, this))
                                                                            observeLive(viewModel.openPrivacyPolicy, ActionCallback(21, this))

                                                                            // Emitted last, after every click, relay and output
                                                                            // subscription above is in place, so what the view
                                                                            // model does on start finds its observers ready.
                                                                            startEvent.emit(Unit)
                                                                            return
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; missingId then holds that view's id, and
        // getResourceName turns it into the resource name in the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Forwards an AppVersionCover to the view model; since the property is lazy, a call before
     * onCreate resolves viewModel on first use.
     */
    fun handleAppVersion(version: AppVersionCover) = viewModel.showLatestVersion(version)

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
