/*
 * Routes many unrelated callback kinds through one class, such as a permission result, a consumed
 * value, a provided component, a Lottie cache folder, a window-insets listener and a Gson object
 * constructor. Each instance holds an integer tag and an untyped target, and every method casts
 * the target to the type it needs, so a dispatcher has to be built with a target that matches the
 * callback it is registered as, or the first cast throws ClassCastException. Only accept reads the
 * tag, branching on it to pick both the target type and the data type. No other state is kept.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.airbnb.lottie.network.LottieNetworkCacheProvider
import com.evneren.sure4d.R
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.authenticate.ui.activity.SplashScreenActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToEarnActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.server.response.AData
import com.evneren.sure4d.server.response.Announcements
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.reflect.ReflectionHelper
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class CallbackDispatcher(
    val tag: Int,
    val target: Any?,
) :
    ComponentProvider<Any>, PermissionResultCallback, ValueConsumer<Any?>, LottieNetworkCacheProvider, ViewTabListener,
    OnApplyWindowInsetsListener, ObjectConstructor<Any?> {

    /**
     * A grant posts to permissionGranted and stops; a denial then picks between two dialogs. Below
     * API 33 a denial does nothing, since POST_NOTIFICATIONS is only a runtime permission from
     * that level.
     */
    override fun onNotificationPermissionResult(granted: Any?) {
        val targetClass = target as SplashScreenActivity
        if (granted as Boolean) {
            targetClass.permissionGranted.post(Unit)
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        // When rationale is allowed, the dialog gets the single permission so it can be asked for
        // again; otherwise the system prompt may no longer appear, so the user is offered the
        // settings dialog instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(targetClass, Manifest.permission.POST_NOTIFICATIONS)) {
            val title = targetClass.getString(
                R.string.needs_access_to_your_value,
                targetClass.getString(R.string.notification)
            )
            val message =
                targetClass.getString(R.string.the_permission_was_disabled_and_some_feature_might_not_be_able_to_use)
            val filterPermissions =
                arrayOf(Manifest.permission.POST_NOTIFICATIONS)

            targetClass.showPermissionDialog(title, message, filterPermissions)
        } else {
            val title = targetClass.getString(
                R.string.needs_access_to_your_value,
                targetClass.getString(R.string.notification)
            )
            targetClass.showPermissionSettingDialog(title)
        }

    }

    // The tag selects which callback this instance stands for
    override fun accept(data: Any?) {
        // Each tag fixes both the target cast and the data cast, so a wrong pairing fails at its
        // first cast; any tag without its own branch falls to else, which expects a
        // BalanceViewModel target and Unit data.
        when (tag) {
            9 -> {
                val targetClass = target as ActivityChangeDisplayFontSizeBinding
                // Data is a Pair of numbers; for example (320, 480.7) gives a width of 320 and a
                // height of 480 pixels, because toInt truncates.
                val res = data as Pair<*, *>
                val width = (res.first as Number).toFloat()
                val height = (res.second as Number).toFloat()
                val previewView = targetClass.previewView
                val layoutParams = previewView.layoutParams
                layoutParams.width = width.toInt()
                layoutParams.height = height.toInt()
                // Assigning layoutParams back, rather than only changing the object, makes the
                // view request a new layout at the new size.
                previewView.layoutParams = layoutParams
            }

            14 -> {
                val targetClass = target as AnnouncementFragment
                val submenuCategories = data as ArrayList<Announcements>
                // When no list adapter is held yet, the list is left alone but the tabs below are
                // still rebuilt.
                targetClass.listAdapter.currentValue()?.setItems(submenuCategories)

                // Initialize TabLayout with ViewPager2
                val pageCallback = targetClass.pageCallback
                val announcementBinding = targetClass.viewBinding as FragmentAnnouncementBinding
                val viewPager2 = announcementBinding.viewPager
                // A fresh adapter is built for every list, so no pages from an earlier list carry
                // over.
                val adapter = PageFragmentAdapter(
                    targetClass.childFragmentManager,
                    targetClass.lifecycle
                )

                // Add one page per announcement
                for (category in submenuCategories) {
                    // One page per announcement, so page index and tab index match the list order.
                    adapter.pages.add(PageProvider(1, category))
                }

                viewPager2.adapter = adapter
                // The callback and mediator of an earlier list are removed before new ones attach.
                pageCallback.currentValue()?.let { viewPager2.unregisterOnPageChangeCallback(it) }
                targetClass.tabMediator?.detach()
                pageCallback.post(AnnouncementPageCallback(targetClass))
                viewPager2.registerOnPageChangeCallback(pageCallback.currentValue()!!)
                // Swiping is turned off, so pages change only through the tabs or from code.
                viewPager2.isUserInputEnabled = false

                // Link TabLayout with ViewPager2
                targetClass.tabMediator = TabLayoutMediator(announcementBinding.tabLayout, viewPager2, TabTitleStrategy()).also { it.attach() }
            }

            1 -> {
                val targetClass = target as NoticeFragment
                val result = data as String
                // Empty text and a finishing activity are skipped; runOnUiThread runs the update
                // on the main thread, at once if already on it.
                if (result.isNotEmpty() && !targetClass.requireActivity().isFinishing) {
                    targetClass.requireActivity().runOnUiThread(NoticeTextRunnable(1, targetClass, result))
                }
            }

            16 -> {
                val targetClass = target as LoadingViewModel
                data as Unit
                targetClass.startEvent.post(Unit)
                // startEvent is posted before the loading state switches to DISPLAY_LOADING.
                targetClass.loadingState.post(LoadingType.DISPLAY_LOADING)
            }

            13 -> {
                val targetClass = target as DateFilterViewModel
                val result = data as Boolean

                // Passes the flag, the "to date is required" message and toDateValidation as
                // destination to postRequired.
                postRequired(R.string.to_date_is_required, result, null, targetClass.toDateValidation)
            }

            0 -> {
                val targetClass = target as DismissibleDialog
                data as Unit
                targetClass.dismiss()
            }

            24 -> {
                val targetClass = target as WalletFragment
                data as Unit
                targetClass.startActivity(
                    Intent(
                        targetClass.requireContext(), TransferActivity::class.java
                    )
                )
            }

            5 -> {
                val targetClass = target as BetThreeScreen
                val adsStatus = data as Boolean
                (targetClass.binding as ActivityBetThreeBinding).autoSwitch.isChecked = adsStatus
            }

            19 -> {
                val targetClass = target as BetSubmitViewModel
                data as Unit
                targetClass.submitBet()
            }

            18 -> {
                val targetClass = target as OrderDetailActivity
                val result = data as Boolean
                // showMenu is posted before the menu is invalidated, so the rebuilt menu reads the
                // new flag.
                targetClass.showMenu.post(result)
                targetClass.invalidateOptionsMenu()
            }

            4 -> {
                val targetClass = target as BetNumberViewModel
                val number = data as Int
                val eventManager = targetClass.eventManager
                // The number travels under the extra key "INT" inside an ActionEvent of type
                // BET_ONE_EDIT_NUMBER; dismissEvent is posted only after that event.
                val intent = Intent().putExtra("INT", number)
                val event = ActionEvent()
                event.type = ActionType.BET_ONE_EDIT_NUMBER
                event.intent = intent
                eventManager.events.post(event)
                targetClass.dismissEvent.post(Unit)
            }

            17 -> {
                val targetClass = target as ImageSliderFragment
                val imageSlider = data as ArrayList<*>
                // Ignored while no adapter is held.
                targetClass.listAdapter.currentValue()?.updateItems(imageSlider)
            }

            6 -> {
                val targetClass = target as BetTwoController
                data as Unit
                val viewModel = targetClass.holder.formState
                // Editing and expanded are cleared and submitted is set before refresh runs, so
                // refresh sees the submitted state.
                viewModel.editing.post(false)
                viewModel.submitted.post(true)
                viewModel.expanded.post(false)
                viewModel.refresh()
            }

            3 -> {
                val targetClass = target as BetOneActivity
                val item = data as AData
                DataDialogFragment().let {
                    val bundle = Bundle().apply {
                        // The item goes into the dialog arguments as a Parcelable under "OBJECT",
                        // which requires AData to be Parcelable.
                        putParcelable("OBJECT", item)
                    }
                    it.arguments = bundle
                    ViewUtils.showDialog(it, targetClass.supportFragmentManager)
                }
            }

            11 -> {
                val targetClass = target as DepositViewModel
                data as Unit
                targetClass.reloadEvent.post(Unit)
            }

            25 -> {
                val targetClass = target as AccountViewModel
                data as Unit
                targetClass.refreshTrigger.fire()
            }

            8 -> {
                val targetClass = target as InputFormViewModel
                data as Unit
                // Both inputs are subscribed again each time this branch runs; submit is called
                // only when firstValidation and secondValidation both pass, with isLoading set
                // true first.
                targetClass.subscribeInput(
                    targetClass.firstInput.map(FirstInputMapper.INSTANCE),
                    InputDispatcher(6, targetClass)
                )
                targetClass.subscribeInput(
                    targetClass.secondInput.map(SecondInputMapper.INSTANCE),
                    InputErrorDispatcher(4, targetClass)
                )

                if (ValidationUtils.isAllValid(listOf(targetClass.firstValidation, targetClass.secondValidation))) {
                    targetClass.isLoading.post(true)
                    targetClass.submit()
                }
            }

            21 -> {
                val targetClass = target as SettingActivity
                data as Unit
                targetClass.startActivity(
                    Intent(
                        targetClass.getActivityContext(), HowToEarnActivity::class.java
                    )
                )
            }

            2 -> {
                val targetClass = target as ActivityBetOneBinding
                val adsStatus = data as Boolean
                ViewUtils.setVisible(targetClass.statusLayout.container, adsStatus, false)
            }

            7 -> {
                val targetClass = target as ResultListFragment
                val items = data as ArrayList<*>
                targetClass.listAdapter.currentValue()?.setItems(items)
            }

            else -> {
                // Toggles the balance text. When balanceMasked is true, a balance of, say, 1500 is
                // formatted with the user currency and 14 and the mask is cleared; otherwise,
                // including when balanceMasked has no value yet, the text becomes the currency
                // followed by " *****" and the mask is set.
                val targetClass = target as BalanceViewModel
                data as Unit
                val user = targetClass.sessionManager
                if (targetClass.balanceMasked.currentValue() == true) {
                    targetClass.balanceText.post(
                        user.getUserCover()?.balance
                            ?.let { AmountFormatter.format(it, user.getCurrency(), 14) }.toString()
                    )
                    targetClass.balanceMasked.post(false)
                } else {
                    targetClass.balanceText.post(user.getCurrency() + " *****")
                    targetClass.balanceMasked.post(true)
                }
            }
        }
    }

    /**
     * Target must be a QualifiedKey; the component comes from RemoteConfigRegistrar.create with
     * the given container.
     */
    override fun provide(cn: DependencyContainer): Any = RemoteConfigRegistrar.create(target as QualifiedKey, cn)

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val targetClass = target as InsetsTracker
        val listeners = targetClass.listeners
        // Insets.max works side by side: a top of 24 against 0 gives 24, and a bottom of 48
        // against 56 gives 56.
        val systemBarInsets = Insets.max(
            insets.getInsets(WindowInsetsCompat.Type.systemBars()),
            insets.getInsets(WindowInsetsCompat.Type.tappableElement())
        )
        // The same per-side maximum, but ignoring visibility, so bars that are hidden still count
        // toward the stored stableInsets.
        val imeHeight = Insets.max(
            insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()),
            insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.tappableElement())
        )
        // Listeners are told only when either value changed; both are stored first, so a listener
        // reading the tracker sees the new values.
        if (systemBarInsets != targetClass.insets || imeHeight != targetClass.stableInsets) {
            targetClass.insets = systemBarInsets
            targetClass.stableInsets = imeHeight

            // Listeners are called from the last index down to the first.
            for (i in (listeners.size - 1) downTo 0) {
                listeners[i].onInsetsChanged(systemBarInsets, imeHeight)
            }
        }
        // The insets are returned unchanged, so they still pass on to child views.
        return insets
    }

    /**
     * Target must be a Context; Lottie's network cache sits in a "lottie_network_cache" folder
     * under its cache directory.
     */
    override fun getCacheDir(): File = File((target as Context).cacheDir, "lottie_network_cache")

    /**
     * Returns Unit in place of a null target, so the result is never null.
     */
    override fun get(): Any {
        return target ?: Unit
    }

    /**
     * An InstantiationException, or a failure inside the constructor (with its cause), is
     * rethrown. An access failure is reported and returns null.
     */
    override fun construct(): Any? {
        // Target must be a Constructor that can be called with no arguments.
        val constructor = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException(
                "Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args",
                e
            )
        } catch (e: InvocationTargetException) {
            throw RuntimeException(
                "Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args",
                e.cause
            )
        } catch (e: IllegalAccessException) {
            CommonUtils.reportError(
                "Unexpected IllegalAccessException occurred (Gson 2.14.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e
            )
            return null
        }
    }
}
