/*
 * Routes one callback, accept, to a single UI or view-model action picked by the integer kind
 * fixed at construction, casting target (and, where needed, the argument o) to the type that
 * branch expects. A kind paired with a target of the wrong type fails with a ClassCastException
 * only when accept runs, not when the handler is built. Branches update views directly, emit
 * values on view-model streams, start activities, or subscribe the view model to a timer or a
 * network request. The printer branch reads and resets connection state held on the view model's
 * printer object, so after a failed write the next call takes the branch that lists bonded devices
 * instead of printing.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import com.evneren.sure4d.R
import com.evneren.sure4d.base.CustomAppNameAndIcon
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.base.SpinnerModelListData
import com.evneren.sure4d.module.account.ui.activity.ChangePasswordActivity
import com.evneren.sure4d.module.account.ui.activity.CustomAppNameAndIconActivity
import com.evneren.sure4d.module.authenticate.ui.activity.CustomSplashScreenActivity
import com.evneren.sure4d.module.home.model.HomeMenuModel
import com.evneren.sure4d.module.main.ui.activity.ChangeDisplayFontSizeActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.server.body.CheckInAttendanceParam
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * kind selects which branch of accept runs and target is the object that branch casts and acts on;
 * o carries the per-event value that only some branches read.
 */
class UiActionHandler(val kind: Int, val target: Any?) : RolloutsRegistrar {

    /**
     * Each branch does its own cast of o, so branches that never read o accept any value,
     * including null.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                // Show a non-empty message on the UI thread
                val activity = target as AlertActivity
                // A null or empty message is dropped and nothing is posted to the UI thread.
                val message = o as String?
                if (!message.isNullOrEmpty()) {
                    activity.runOnUiThread(UiRunnable(0, activity, message))
                }
            }
            1 -> {
                // BetOne: set binding.txtBetNumber
                val text = o as String
                (target as BetOneBinding).txtBetNumber.setText(text)
            }
            2 -> {
                // BetThree: keyboard visibility
                val visible = o as Boolean
                (target as BetThreeBinder).customBetThreeKeyboard.visibility =
                    VisibilityUtil.toVisibility(visible)
            }
            3 -> {
                // Bet 3: toggle state (null counts as true)
                val vm = target as BetThreeViewModel
                // The comparison is true only when the current state is exactly false, so false
                // becomes true while both true and null become false.
                vm.toggleState.emit(vm.toggleState.current() == false)
            }
            4 -> {
                // Bet 2: reset every row by its position
                val vm = target as BetListViewModel
                // The index, not the element, drives each reset, and the !! throws a
                // NullPointerException when the list has no value yet.
                vm.betTwoList.current()!!.forEachIndexed { idx, _ ->
                    vm.selectIndex(-1)
                    // Row 0 gets "D", row 1 gets "#" and every later row an empty string; a
                    // three-row list ends as D, #, empty.
                    when (idx) {
                        0 -> vm.applyValue(idx, "D", true)
                        1 -> vm.applyValue(idx, "#", true)
                        else -> vm.applyValue(idx, "", true)
                    }
                    vm.notifyChanged(false)
                }
            }
            5 -> {
                // ChangeDisplayFontSize: restart app
                val activity = target as ChangeDisplayFontSizeActivity
                val context = activity.activityContext()
                val intent = Intent(context, CustomSplashScreenActivity::class.java)
                // Combining NEW_TASK with CLEAR_TASK removes every activity already in the task,
                // so the splash screen becomes the only one and the app starts over from it.
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                activity.startActivity(intent)
            }
            6 -> {
                // ChangePassword: startActivity(MainActivity)
                val activity = target as ChangePasswordActivity
                val context = activity.activityContext()
                activity.startActivity(Intent(context, MainActivity::class.java))
            }
            7 -> {
                // ContactUs: dispatch by key
                val vm = target as ContactUsViewModel
                val position = o as Int
                // A position outside the list makes get throw IndexOutOfBoundsException, while a
                // list with no value makes item null, which reaches the final else and emits
                // nothing.
                val item = vm.contactUsList.current()?.get(position)
                val key = item?.key
                // Keys are matched exactly, so a key such as "Phone" falls to otherAction; in
                // every branch a null value emits nothing.
                if (key == "phone") {
                    item!!.value?.let { vm.phoneAction.emit(it) }
                } else if (key == "email") {
                    item!!.value?.let { vm.emailAction.emit(it) }
                } else if (key == "whatsapp") {
                    item!!.value?.let { vm.whatsappAction.emit(it) }
                } else if (key == "wechat") {
                    item!!.value?.let { vm.wechatAction.emit(it) }
                } else if (key == "telegram") {
                    item!!.value?.let { vm.telegramAction.emit(it) }
                } else {
                    item?.let { v -> v.value?.let { vm.otherAction.emit(it) } }
                }
            }
            8 -> {
                // CustomAppNameAndIcon: adapter.submitList
                @Suppress("UNCHECKED_CAST")
                (target as CustomAppNameAndIconActivity).adapter.current()?.submitList(
                    o as ArrayList<CustomAppNameAndIcon>
                )
            }
            9 -> {
                // DailyCheckIn: deposit status branch
                val vm = target as DailyCheckInViewModel
                val gift = vm.dailyCheckInCover?.userAttendanceGifts
                // Only the exact status "pending_deposit" asks for a deposit, sending the amount
                // as text, or an empty string when it is null; a missing gift goes to the request
                // path.
                if (gift?.status == "pending_deposit") {
                    vm.depositRequired.emit(gift!!.deposit?.toString() ?: "")
                } else {
                    // The loading state is emitted before the request is started, so it is shown
                    // for the whole call.
                    vm.loadingState.emit(LoadingState.DISPLAY_LOADING)
                    val serverUrl = SessionHelper.getServerUrl()
                    // The gift id is sent as a string and is null when the cover or gift is
                    // missing.
                    val param = CheckInAttendanceParam(
                        vm.dailyCheckInCover?.userAttendanceGifts?.id?.toString()
                    )
                    // The API service is built on each call from the current server URL, and
                    // success and failure go to separate consumer objects bound to the same view
                    // model.
                    vm.request(
                        ApiServiceFactory.create(CheckInApi::class.java, serverUrl, 60L).checkInAttendance(param),
                        ResponseConsumer(2, vm),
                        ErrorConsumer(4, vm),
                        true,
                        serverUrl
                    )
                }
            }
            10 -> {
                // Deposit: launch file picker
                (target as DepositActivity).filePickerLauncher.launch(
                    arrayOf("image/*", "application/pdf")
                )
            }
            11 -> {
                // Confirm: emit confirm event
                val vm = target as DepositViewModel
                vm.confirmEvent.emit(Unit)
            }
            12 -> {
                // Account: popBack command
                (target as AccountViewModel).popBack.emit("f")
            }
            13 -> {
                // OrderHistory: addPaginatedList("")
                (target as OrderHistoryViewModel).addPaginatedList.emit("")
            }
            14 -> {
                // Home: init menu and start a one-second ticker
                val vm = target as HomeViewModel
                // Each value is emitted only when the session has one, so a missing user or CMS
                // data leaves that stream unchanged.
                vm.session.user()?.accessToken?.let { vm.accessToken.emit(it) }
                vm.session.cmsData()?.scrollingMessage?.let { vm.scrollingMessage.emit(it) }

                // Six entries in a fixed order; the list is rebuilt and re-emitted on every call.
                val items = arrayListOf<HomeMenuModel>(
                    HomeMenuModel(R.string.result, R.drawable.ic_home_result, HomeMenuType.RESULT),
                    HomeMenuModel(
                        R.string.live_result,
                        R.drawable.ic_home_live_result,
                        HomeMenuType.LIVE_RESULT
                    ),
                    HomeMenuModel(
                        R.string.referral,
                        R.drawable.ic_my_referral,
                        HomeMenuType.REFERRAL
                    ),
                    HomeMenuModel(
                        R.string.promotion,
                        R.drawable.ic_home_promotion,
                        HomeMenuType.PROMOTION
                    ),
                    HomeMenuModel(R.string.blog, R.drawable.ic_home_blog, HomeMenuType.BLOG),
                    HomeMenuModel(
                        R.string.prize_structure,
                        R.drawable.ic_home_prize_structure,
                        HomeMenuType.PRIZE_STRUCTURE
                    )
                )
                vm.menuList.emit(items)
                // The refresh runs after the menu is emitted and before the ticker subscription
                // starts; ticks are produced on the computation scheduler and handled on the main
                // thread.
                vm.refresh()
                // The first tick fires after one second and then one fires every second.
                vm.observe(
                    Observable.interval(1L, 1L, TimeUnit.SECONDS, Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread()),
                    LiveClockConsumer(16, vm)
                )
            }
            15 -> {
                // Main: select PROFILE
                (target as MainViewModel).select(TabType.PROFILE)
            }
            16 -> {
                // Referral profile: emit referrer link
                val vm = target as ReferralProfileViewModel
                vm.referralCover.current()?.referrerLink?.let { vm.referrerLink.emit(it) }
            }
            17 -> {
                // OrderDetail: showAlert("", message)
                (target as OrderDetailActivity).showAlert("", o as String)
            }
            18 -> {
                // Printer: print when connected, otherwise list bonded devices
                val vm = target as CopyBetViewModel
                val shared = vm.printer
                // The connected flag alone decides between printing and listing devices.
                if (shared.connected) {
                    // With no print content only the trailing line breaks are written.
                    val message = vm.printContent.current() ?: ""
                    try {
                        // Four line breaks follow the content, so "A" is written as five UTF-8
                        // bytes.
                        val text = "$message\n\n\n\n"
                        // A null stream throws a NullPointerException here, which the catch below
                        // handles like a failed write.
                        shared.outputStream!!.write(text.toByteArray(Charsets.UTF_8))
                    } catch (ex: Exception) {
                        ex.message
                        shared.messageRelay.emit(R.string.unable_to_connect_device_make_sure_turned_on)
                        // Clearing the connection state, once the socket and its stream are closed,
                        // sends the next call down the branch that lists bonded devices.
                        runCatching { shared.socket?.close() }
                        shared.connected = false
                        shared.outputStream = null
                        shared.socket = null
                        shared.device = null
                        shared.characteristic = null
                    }
                } else {
                    var model: SpinnerModel? = null
                    try {
                        // The adapter is fetched again on each call; on a device without Bluetooth
                        // it is null, so the enabled check fails and the turn-on message is shown.
                        shared.adapter = BluetoothAdapter.getDefaultAdapter()
                        if (shared.adapter?.isEnabled == true) {
                            // Any exception in this block, such as a SecurityException when
                            // Bluetooth permission is missing, is caught below and reported as an
                            // unexpected error.
                            val bondedDevices = shared.adapter?.bondedDevices
                            if (bondedDevices.isNullOrEmpty()) {
                                shared.messageRelay.emit(R.string.no_device_found)
                            } else {
                                val deviceList = arrayListOf<SpinnerModelListData>()
                                for (dev in bondedDevices) {
                                    // Each device is added to shared.devices in the same order as
                                    // its spinner row, labelled as its name followed by its
                                    // address in parentheses.
                                    shared.devices.add(dev)
                                    deviceList.add(
                                        SpinnerModelListData(
                                            6,
                                            "${dev.name} (${dev.address})",
                                            null
                                        )
                                    )
                                }
                                model = SpinnerModel(
                                    R.string.printer,
                                    SpinnerType.PRINTER,
                                    deviceList,
                                    8
                                )
                            }
                        } else {
                            shared.messageRelay.emit(R.string.please_turn_on_bluetooth)
                        }
                    } catch (ex: Exception) {
                        ex.message
                        shared.messageRelay.emit(R.string.unexpected_error)
                    }
                    // The spinner is emitted only when at least one bonded device was listed;
                    // every other outcome ends with a message on messageRelay.
                    if (model != null) {
                        vm.spinnerEvent.emit(model)
                    }
                }
            }
            19 -> {
                // Logout: emit logout event
                (target as LogoutViewModel).logoutEvent.emit(Unit)
            }
            20 -> {
                // Show message dialog
                val frag = target as InfoFragment
                val arg = o as String
                // The dialog receives the message text under the argument key "STRING".
                val dialog = MessageDialogFragment().also {
                    it.arguments = Bundle().apply {
                        putString(
                            "STRING",
                            arg
                        )
                    }
                }
                // Using the child fragment manager ties the dialog to this fragment, with the
                // class simple name as its tag.
                dialog.showDialog(
                    frag.childFragmentManager,
                    MessageDialogFragment::class.java.simpleName
                )
            }
            21 -> {
                // Validate OTP
                val vm = target as RegisterViewModel
                val required = o as Boolean
                // The flag in o is passed through unchanged and must be a non-null Boolean or the
                // cast throws.
                postRequired(R.string.otp_is_required, required, null, vm.otpValidation)
            }
            22 -> {
                // Setting: orderSetting text
                (target as SettingBinding).orderSetting.setText(o as String)
            }
            else -> {
                // Close and restart from the splash screen
                val f = target as SpinnerFragment
                // The dialog is closed before the splash screen is started.
                f.closeDialog(false, false)
                val context = f.hostContext()
                // Unlike kind 5, no task flags are set; finishing the host activity drops it from
                // the back stack, so going back does not return to it.
                f.startActivity(Intent(context, CustomSplashScreenActivity::class.java))
                f.requireActivity().finish()
            }
        }
    }
}
