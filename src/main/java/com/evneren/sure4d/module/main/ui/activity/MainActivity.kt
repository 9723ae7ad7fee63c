/*
 * Hosts the main screen: a fragment container, a row of tab buttons (home, join now, live chat,
 * login, profile, wallet) and a toolbar with a drawer button. onCreate reads an optional launch
 * type from the intent and builds MainBinding by looking up every required view. It then binds the
 * lifecycle and click inputs into MainViewModel and observes the view model's menu, per-tab and
 * event outputs. showFragment replaces the container's fragment with the one carried by a selected
 * MainMenuModel.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import com.evneren.sure4d.R
import com.evneren.sure4d.module.main.model.MainMenuModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.BindingViews
import unnamed.DismissCallbacks
import unnamed.DrawerCallbacks
import unnamed.HomeCallbacks
import unnamed.HomeTabCallbacks
import unnamed.InitCallbacks
import unnamed.ItemCallbacks
import unnamed.JoinNowTabCallbacks
import unnamed.LiveChatCallbacks
import unnamed.LiveChatTabCallbacks
import unnamed.LiveEvent
import unnamed.Logger
import unnamed.LoginCallbacks
import unnamed.LoginTabCallbacks
import unnamed.MainBinding
import unnamed.MenuCallbacks
import unnamed.NavigationCallbacks
import unnamed.MainViewModel
import unnamed.OpenType
import unnamed.ProfileCallbacks
import unnamed.ProfileTabCallbacks
import unnamed.RefreshCallbacks
import unnamed.ResultCallbacks
import unnamed.StartupCallbacks
import unnamed.TabCallbacks
import unnamed.ToolbarBinding
import unnamed.WalletCallbacks
import unnamed.WalletTabCallbacks
import unnamed.throttleClick

class MainActivity : AlertActivity() {

    /**
     * Set only after every required view is found. Reading it before then, or after a failed
     * lookup, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainBinding

    override val toolbarTitle: String get() = ""
    override val showsBackButton: Boolean get() = false
    private val viewModel: MainViewModel by viewModel()
    /**
     * Holds the launch type parsed from the intent. Nothing is posted to it when the extra is
     * absent or is not a valid OpenType name.
     */
    private val openType: LiveEvent<OpenType> = LiveEvent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // OPEN_TYPE must match an OpenType constant name exactly, because Enum.valueOf is
        // case-sensitive. An unknown name throws IllegalArgumentException, which is printed and
        // skipped, so onCreate continues without a launch type.
        intent?.getStringExtra("OPEN_TYPE")?.also {
            try {
                openType.post(OpenType.valueOf(it))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Id of the view looked up last; reported when a required view is missing
        var missingId = R.id.fragmentContainerLayout
        // Looks up the views in order and yields null at the first missing one, after recording
        // its id in missingId. The container and the live chat background, image and text are only
        // checked for presence and are not passed to MainBinding.
        val mainBinding = run {
            if ((BindingViews.findChildViewById(view, R.id.fragmentContainerLayout) as FrameLayout?) == null) return@run null
            missingId = R.id.homeBackgroundView
            val homeBackgroundView = BindingViews.findChildViewById(view, R.id.homeBackgroundView) ?: return@run null
            missingId = R.id.homeImageView
            val homeImageView = BindingViews.findChildViewById(view, R.id.homeImageView) as ImageView? ?: return@run null
            missingId = R.id.homeLayout
            val homeLayout = BindingViews.findChildViewById(view, R.id.homeLayout) as ConstraintLayout? ?: return@run null
            missingId = R.id.homeTextView
            val homeTextView = BindingViews.findChildViewById(view, R.id.homeTextView) as TextView? ?: return@run null
            missingId = R.id.joinNowBackgroundView
            val joinNowBackgroundView = BindingViews.findChildViewById(view, R.id.joinNowBackgroundView) ?: return@run null
            missingId = R.id.joinNowImageView
            val joinNowImageView = BindingViews.findChildViewById(view, R.id.joinNowImageView) as ImageView? ?: return@run null
            missingId = R.id.joinNowLayout
            val joinNowLayout = BindingViews.findChildViewById(view, R.id.joinNowLayout) as ConstraintLayout? ?: return@run null
            missingId = R.id.joinNowTextView
            val joinNowTextView = BindingViews.findChildViewById(view, R.id.joinNowTextView) as TextView? ?: return@run null
            missingId = R.id.liveChatBackgroundView
            if (BindingViews.findChildViewById(view, R.id.liveChatBackgroundView) == null) return@run null
            missingId = R.id.liveChatImageView
            if ((BindingViews.findChildViewById(view, R.id.liveChatImageView) as ImageView?) == null) return@run null
            missingId = R.id.liveChatLayout
            val liveChatLayout = BindingViews.findChildViewById(view, R.id.liveChatLayout) as ConstraintLayout? ?: return@run null
            missingId = R.id.livechatTextView
            if ((BindingViews.findChildViewById(view, R.id.livechatTextView) as TextView?) == null) return@run null
            missingId = R.id.loginBackgroundView
            val loginBackgroundView = BindingViews.findChildViewById(view, R.id.loginBackgroundView) ?: return@run null
            missingId = R.id.loginImageView
            val loginImageView = BindingViews.findChildViewById(view, R.id.loginImageView) as ImageView? ?: return@run null
            missingId = R.id.loginLayout
            val loginLayout = BindingViews.findChildViewById(view, R.id.loginLayout) as ConstraintLayout? ?: return@run null
            missingId = R.id.loginTextView
            val loginTextView = BindingViews.findChildViewById(view, R.id.loginTextView) as TextView? ?: return@run null
            missingId = R.id.profileBackgroundView
            val profileBackgroundView = BindingViews.findChildViewById(view, R.id.profileBackgroundView) ?: return@run null
            missingId = R.id.profileImageView
            val profileImageView = BindingViews.findChildViewById(view, R.id.profileImageView) as ImageView? ?: return@run null
            missingId = R.id.profileLayout
            val profileLayout = BindingViews.findChildViewById(view, R.id.profileLayout) as ConstraintLayout? ?: return@run null
            missingId = R.id.profileTextView
            val profileTextView = BindingViews.findChildViewById(view, R.id.profileTextView) as TextView? ?: return@run null
            missingId = R.id.toolbarLayout
            val toolbarView = BindingViews.findChildViewById(view, R.id.toolbarLayout) ?: return@run null
            // The drawer button is searched inside the toolbar view, not the root, and is not
            // tracked through missingId. When it is absent, the error is logged here and the
            // non-local return leaves onCreate itself, skipping the check below.
            val drawerLayout = BindingViews.findChildViewById(toolbarView, R.id.drawerLayout) as RelativeLayout?
            if (drawerLayout == null) {
                Logger.error("Missing required view with ID: " + toolbarView.resources.getResourceName(R.id.drawerLayout))
                return
            }
            // The toolbar root must be a RelativeLayout; any other type makes this cast throw.
            val toolbarBinding = ToolbarBinding(1, toolbarView as RelativeLayout, drawerLayout)
            missingId = R.id.walletBackgroundView
            val walletBackgroundView = BindingViews.findChildViewById(view, R.id.walletBackgroundView) ?: return@run null
            missingId = R.id.walletImageView
            val walletImageView = BindingViews.findChildViewById(view, R.id.walletImageView) as ImageView? ?: return@run null
            missingId = R.id.walletLayout
            val walletLayout = BindingViews.findChildViewById(view, R.id.walletLayout) as ConstraintLayout? ?: return@run null
            missingId = R.id.walletTextView
            val walletTextView = BindingViews.findChildViewById(view, R.id.walletTextView) as TextView? ?: return@run null
            // The cast of the root to LinearLayout throws if the layout's top view is of another
            // type.
            MainBinding(
                view as LinearLayout, homeBackgroundView, homeImageView,
                homeLayout, homeTextView, joinNowBackgroundView, joinNowImageView, joinNowLayout,
                joinNowTextView, liveChatLayout, loginBackgroundView, loginImageView, loginLayout,
                loginTextView, profileBackgroundView, profileImageView, profileLayout, profileTextView,
                toolbarBinding, walletBackgroundView, walletImageView, walletLayout, walletTextView
            )
        }
        // Null here means a lookup in the block failed, and missingId names that view. For
        // example, if only walletTextView is absent, missingId was set to it just before its
        // lookup, so its resource name is logged.
        if (mainBinding == null) {
            Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return
        }

        binding = mainBinding
        init(mainBinding)
        attachViewModel(viewModel)

        viewModel.also { vm ->
            vm.owner.post(owner())
            // The lifecycle signals from the base activity are bound first. After them comes one
            // click source for each tab layout and one for the toolbar drawer button, each built
            // by throttleClick(500L).
            vm.bindInput(initEvent, StartupCallbacks(16, vm))
            vm.bindInput(refreshEvent, RefreshCallbacks(14, vm))
            vm.bindInput(dismissEvent, DismissCallbacks(16, vm))
            vm.bindInput(binding.homeLayout.throttleClick(500L), HomeCallbacks(16, vm))
            vm.bindInput(binding.loginLayout.throttleClick(500L), LoginCallbacks(20, vm))
            vm.bindInput(binding.profileLayout.throttleClick(500L), ProfileCallbacks(18, vm))
            vm.bindInput(binding.walletLayout.throttleClick(500L), WalletCallbacks(21, vm))
            vm.bindInput(binding.joinNowLayout.throttleClick(500L), ItemCallbacks(15, vm))
            vm.bindInput(binding.liveChatLayout.throttleClick(500L), LiveChatCallbacks(17, vm))
            vm.bindInput(
                binding.toolbarLayout.drawerLayout.throttleClick(500L),
                DrawerCallbacks(20, vm)
            )
            // Binds the view model's own event.event stream back into the view model, alongside
            // the click inputs.
            vm.bindInput(vm.event.event, MenuCallbacks(17, vm))
        }

        viewModel.also { vm ->

            observe(vm.menuMain, MenuCallbacks(16, binding))
            observe(vm.homeTab, HomeTabCallbacks(3, binding, this))
            observe(vm.loginTab, LoginTabCallbacks(4, binding, this))
            observe(vm.profileTab, ProfileTabCallbacks(2, binding, this))
            observe(vm.walletTab, WalletTabCallbacks(2, binding, this))
            observe(vm.joinNowTab, JoinNowTabCallbacks(3, binding, this))
            observe(vm.liveChatTab, LiveChatTabCallbacks(2, this, binding))
            observe(vm.currentTab, TabCallbacks(21, binding))
        }

        viewModel.also { vm ->
            observe(vm.liveChatEvent, NavigationCallbacks(13, this))
            observe(vm.toggleDrawerEvent, ResultCallbacks(18, this))
            observe(vm.tourEvent, StartupCallbacks(15, this))
            // Bound after every output is observed, so the live chat it may open is not lost.
            vm.bindInput(openType, InitCallbacks(14, vm))
        }

        initEvent.post(Unit)
    }

    /**
     * Does nothing unless data.isSelected is true, and also does nothing when the selected entry
     * has no fragment. Otherwise it replaces the container's current fragment.
     */
    fun showFragment(data: MainMenuModel) {
        if (!data.isSelected) return

        val fragment = data.fragment

        if (fragment != null) {

            val manager = supportFragmentManager
            // commit(true) allows the transaction to proceed with state loss, so a replace
            // requested after the activity's state is saved is not rejected with an exception.
            manager.commit(true) {
                replace(
                    R.id.fragmentContainerLayout,
                    fragment,
                )
            }
        }
    }
}
