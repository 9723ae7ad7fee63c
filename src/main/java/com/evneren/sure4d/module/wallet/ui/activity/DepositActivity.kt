/*
 * Builds the deposit screen: it inflates the deposit layout, checks that each required child view
 * exists, packs the views into an ActivityDepositBinding and wires that binding to a Koin-provided
 * DepositViewModel. Control runs both ways through handler objects. User input (amount edits,
 * throttled clicks, adapter item clicks, file names and the info menu item) is fed to the view
 * model with vm.observe. The view model's output properties are pushed back to this activity or
 * the binding with observeValue. All subscriptions are made before createEvent is emitted, which
 * is the last step of onCreate.
 */
package com.evneren.sure4d.module.wallet.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.evneren.sure4d.common.view.CustomTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActionHandler
import unnamed.ActivityDepositBinding
import unnamed.AmountCallback
import unnamed.BankAdapter
import unnamed.BindingCallback
import unnamed.ButtonCallback
import unnamed.CallbackDispatcher
import unnamed.CallbackDispatcher2
import unnamed.CallbackDispatcher3
import unnamed.CallbackDispatcher4
import unnamed.ClickActionDispatcher
import unnamed.DispatchCallback
import unnamed.FilePickContract
import unnamed.ItemCallback
import unnamed.LiveEvent
import unnamed.PaymentGatewayAdapter
import unnamed.DepositViewModel
import unnamed.ResultCallback
import unnamed.ResultCallbackA
import unnamed.AlertActivity
import unnamed.StateCallback
import unnamed.SwitchCallback
import unnamed.TaskDispatcher
import unnamed.TaskDispatcher2
import unnamed.TextCallback
import unnamed.TransportTask
import unnamed.UiActionHandler
import unnamed.ValidatorCallback
import unnamed.ValidatorCallbackB
import unnamed.ValidatorCallbackC
import unnamed.ValidatorCallbackD
import unnamed.ValidatorCallbackE
import unnamed.ValueCallback
import unnamed.ViewUtils
import unnamed.throttleClick

/**
 * Both overrides are getters, so the title is read from resources on every access rather than
 * stored.
 */
class DepositActivity : AlertActivity() {
    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException; several observeValue handlers below are built directly
     * over it.
     */
    lateinit var binding: ActivityDepositBinding

    override val toolbarTitle: String get() = getString(R.string.deposit)

    override val isBackEnabled: Boolean get() = true

    /**
     * Resolved lazily through Koin on first access, which is the apply call in onCreate; as a
     * ViewModel it is kept across configuration changes while the activity and its binding are
     * recreated.
     */
    private val viewModel by viewModel<DepositViewModel>()
    /**
     * Event source for file names; onCreate subscribes the view model to it with
     * ClickActionDispatcher, so anything emitted here reaches the view model.
     */
    val fileNameSubject: LiveEvent<String> = LiveEvent<String>()
    /**
     * Each adapter is created once with the activity and wrapped in a LiveEvent; onCreate reads it
     * back with value both to attach it to its RecyclerView and to subscribe the view model to its
     * itemClick stream, so both uses share one instance.
     */
    val bankAdapter = LiveEvent(BankAdapter())
    val paymentGatewayAdapter = LiveEvent(PaymentGatewayAdapter())
    /**
     * Emitted by onOptionsItemSelected when the info menu item is tapped, and forwarded to the
     * view model in onCreate.
     */
    val infoClickEvent = LiveEvent<Unit>()

    /**
     * Registered in a field initializer because androidx only allows registerForActivityResult
     * before the activity reaches STARTED; a later call, for example from a click handler, throws
     * IllegalStateException. The launcher's input is an array of strings handed to
     * FilePickContract.
     */
    val filePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(FilePickContract(), ResultCallback(9, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and attachToRoot false, so the view starts detached; its root is
        // later cast to LinearLayout for the binding.
        val view = layoutInflater.inflate(R.layout.activity_deposit, null, false)

        // Reports the first required view that the inflated layout lacks
        fun missingView(id: Int) {
            // getResourceName turns the numeric id into its resource name for the message; this
            // helper always throws, so the return missingView(...) calls below never actually
            // return.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Each lookup casts to a nullable view type and falls back to missingView when the id is
        // absent, so the first missing view aborts onCreate with a NullPointerException; a view
        // that exists under the id but has another type fails the cast with ClassCastException
        // instead.
        val amountEditText = ViewUtils.findChildViewById(view, R.id.amountEditText) as CustomSpinnerEditText?
            ?: return missingView(R.id.amountEditText)
        val bankAccountCustomTextView = ViewUtils.findChildViewById(view, R.id.bankAccountCustomTextView) as CustomTextView?
            ?: return missingView(R.id.bankAccountCustomTextView)
        val bankContentDetailsLinearLayout = ViewUtils.findChildViewById(view, R.id.bankContentDetailsLinearLayout) as LinearLayout?
            ?: return missingView(R.id.bankContentDetailsLinearLayout)
        val bankCustomTextView = ViewUtils.findChildViewById(view, R.id.bankCustomTextView) as CustomTextView?
            ?: return missingView(R.id.bankCustomTextView)
        val bankHolderCustomTextView = ViewUtils.findChildViewById(view, R.id.bankHolderCustomTextView) as CustomTextView?
            ?: return missingView(R.id.bankHolderCustomTextView)
        val bankLinearLayout = ViewUtils.findChildViewById(view, R.id.bankLinearLayout) as LinearLayout?
            ?: return missingView(R.id.bankLinearLayout)
        val bankRecyclerView = ViewUtils.findChildViewById(view, R.id.bankRecyclerView) as RecyclerView?
            ?: return missingView(R.id.bankRecyclerView)
        val bankTransferCardView = ViewUtils.findChildViewById(view, R.id.bankTransferCardView) as LinearLayout?
            ?: return missingView(R.id.bankTransferCardView)
        // Lookups whose result is not stored only require the layout to contain that id; the
        // binding is built without these views.
        ViewUtils.findChildViewById(view, R.id.bankTransferImageView) as ImageView?
            ?: return missingView(R.id.bankTransferImageView)
        val bankTransferMethodLinearLayout = ViewUtils.findChildViewById(view, R.id.bankTransferMethodLinearLayout) as LinearLayout?
            ?: return missingView(R.id.bankTransferMethodLinearLayout)
        ViewUtils.findChildViewById(view, R.id.bankTransferTextView) as MaterialTextView?
            ?: return missingView(R.id.bankTransferTextView)
        val bottomContentLinearLayout = ViewUtils.findChildViewById(view, R.id.bottomContentLinearLayout) as LinearLayout?
            ?: return missingView(R.id.bottomContentLinearLayout)
        val contactLinearLayout = ViewUtils.findChildViewById(view, R.id.contactLinearLayout) as LinearLayout?
            ?: return missingView(R.id.contactLinearLayout)
        val contactSupportButton = ViewUtils.findChildViewById(view, R.id.contactSupportButton) as MaterialButton?
            ?: return missingView(R.id.contactSupportButton)
        ViewUtils.findChildViewById(view, R.id.contentLinearLayout) as LinearLayout?
            ?: return missingView(R.id.contentLinearLayout)
        val contentScrollView = ViewUtils.findChildViewById(view, R.id.contentScrollView) as NestedScrollView?
            ?: return missingView(R.id.contentScrollView)
        val copyImageView = ViewUtils.findChildViewById(view, R.id.copyImageView) as ImageView?
            ?: return missingView(R.id.copyImageView)
        ViewUtils.findChildViewById(view, R.id.depositTypeLinearLayout) as LinearLayout?
            ?: return missingView(R.id.depositTypeLinearLayout)
        val extraInfoCardView = ViewUtils.findChildViewById(view, R.id.extraInfoCardView) as MaterialCardView?
            ?: return missingView(R.id.extraInfoCardView)
        val extraInfoTextView = ViewUtils.findChildViewById(view, R.id.extraInfoTextView) as MaterialTextView?
            ?: return missingView(R.id.extraInfoTextView)
        val fileNameText = ViewUtils.findChildViewById(view, R.id.fileNameText) as MaterialTextView?
            ?: return missingView(R.id.fileNameText)
        val maxTextView = ViewUtils.findChildViewById(view, R.id.maxTextView) as CustomTextView?
            ?: return missingView(R.id.maxTextView)
        val minAmountTextView = ViewUtils.findChildViewById(view, R.id.minAmountTextView) as MaterialTextView?
            ?: return missingView(R.id.minAmountTextView)
        val minTextView = ViewUtils.findChildViewById(view, R.id.minTextView) as CustomTextView?
            ?: return missingView(R.id.minTextView)
        ViewUtils.findChildViewById(view, R.id.noticeCardView) as MaterialCardView?
            ?: return missingView(R.id.noticeCardView)
        val noticeTextView = ViewUtils.findChildViewById(view, R.id.noticeTextView) as MaterialTextView?
            ?: return missingView(R.id.noticeTextView)
        val paymentGatewayCardView = ViewUtils.findChildViewById(view, R.id.paymentGatewayCardView) as LinearLayout?
            ?: return missingView(R.id.paymentGatewayCardView)
        val paymentGatewayContentDetailsLinearLayout = ViewUtils.findChildViewById(view, R.id.paymentGatewayContentDetailsLinearLayout) as LinearLayout?
            ?: return missingView(R.id.paymentGatewayContentDetailsLinearLayout)
        ViewUtils.findChildViewById(view, R.id.paymentGatewayImageView) as ImageView?
            ?: return missingView(R.id.paymentGatewayImageView)
        val paymentGatewayLinearLayout = ViewUtils.findChildViewById(view, R.id.paymentGatewayLinearLayout) as LinearLayout?
            ?: return missingView(R.id.paymentGatewayLinearLayout)
        val paymentGatewayMethodLinearLayout = ViewUtils.findChildViewById(view, R.id.paymentGatewayMethodLinearLayout) as LinearLayout?
            ?: return missingView(R.id.paymentGatewayMethodLinearLayout)
        val paymentGatewayRecyclerView = ViewUtils.findChildViewById(view, R.id.paymentGatewayRecyclerView) as RecyclerView?
            ?: return missingView(R.id.paymentGatewayRecyclerView)
        ViewUtils.findChildViewById(view, R.id.paymentGatewayTextView) as MaterialTextView?
            ?: return missingView(R.id.paymentGatewayTextView)
        ViewUtils.findChildViewById(view, R.id.productTextView) as MaterialTextView?
            ?: return missingView(R.id.productTextView)
        ViewUtils.findChildViewById(view, R.id.qrCardView) as LinearLayout?
            ?: return missingView(R.id.qrCardView)
        ViewUtils.findChildViewById(view, R.id.qrCodeLabelTextView) as CustomTextView?
            ?: return missingView(R.id.qrCodeLabelTextView)
        val qrConstraintLayout = ViewUtils.findChildViewById(view, R.id.qrConstraintLayout) as ConstraintLayout?
            ?: return missingView(R.id.qrConstraintLayout)
        val qrImageView = ViewUtils.findChildViewById(view, R.id.qrImageView) as SimpleDraweeView?
            ?: return missingView(R.id.qrImageView)
        val qrVisibilityImageView = ViewUtils.findChildViewById(view, R.id.qrVisibilityImageView) as ImageView?
            ?: return missingView(R.id.qrVisibilityImageView)
        val removeFileImageView = ViewUtils.findChildViewById(view, R.id.removeFileImageView) as ImageView?
            ?: return missingView(R.id.removeFileImageView)
        val submitButton = ViewUtils.findChildViewById(view, R.id.submitButton) as MaterialButton?
            ?: return missingView(R.id.submitButton)
        val uploadReceiptImage = ViewUtils.findChildViewById(view, R.id.uploadReceiptImage) as ImageView?
            ?: return missingView(R.id.uploadReceiptImage)
        ViewUtils.findChildViewById(view, R.id.walletLinearLayout) as LinearLayout?
            ?: return missingView(R.id.walletLinearLayout)

        // Arguments are positional and must follow the constructor order of
        // ActivityDepositBinding; casting the root to LinearLayout means a layout with another
        // root type throws ClassCastException here.
        binding = ActivityDepositBinding(
            view as LinearLayout, amountEditText, bankAccountCustomTextView,
            bankContentDetailsLinearLayout, bankCustomTextView, bankHolderCustomTextView, bankLinearLayout,
            bankRecyclerView, bankTransferCardView, bankTransferMethodLinearLayout, bottomContentLinearLayout,
            contactLinearLayout, contactSupportButton, contentScrollView, copyImageView, extraInfoCardView,
            extraInfoTextView, fileNameText, maxTextView, minAmountTextView, minTextView, noticeTextView,
            paymentGatewayCardView, paymentGatewayContentDetailsLinearLayout, paymentGatewayLinearLayout,
            paymentGatewayMethodLinearLayout, paymentGatewayRecyclerView, qrConstraintLayout, qrImageView,
            qrVisibilityImageView, removeFileImageView, submitButton, uploadReceiptImage
        )
        binding.run {

            // With motion event splitting off, a multi-touch gesture is not split across children,
            // so two rows cannot be tapped at the same time.
            bankRecyclerView.setMotionEventSplittingEnabled(false)
            // Tells RecyclerView that adapter changes do not alter its own size, letting it skip a
            // full layout request on item updates.
            bankRecyclerView.setHasFixedSize(true)
            bankRecyclerView.adapter = bankAdapter.value

            paymentGatewayRecyclerView.setMotionEventSplittingEnabled(false)
            paymentGatewayRecyclerView.setHasFixedSize(true)
            paymentGatewayRecyclerView.adapter = paymentGatewayAdapter.value
        }
        // Runs only after both RecyclerViews have their adapters and before any subscription is
        // made.
        setupBinding(binding)
        // apply calls bindViewModel with the view model as argument and returns it, so also
        // receives that same instance as vm; the first step inside hands it the value of
        // activityLifecycle().
        viewModel.apply { bindViewModel(this) }.also { vm ->
            vm.activityLifecycle.emit(activityLifecycle())
            // Each handler in this block is constructed over vm, so every source here (lifecycle
            // events, text changes, clicks, adapter clicks, file names) is delivered to the view
            // model rather than to this activity.
            vm.observe(createEvent, ActionHandler(9, vm))
            vm.observe(resumeEvent, ValueCallback(9, vm))
            vm.observe(refreshEvent, CallbackDispatcher3(12, vm))
            // textChanges() turns edits of the amount field into a stream that the view model
            // observes.
            vm.observe(binding.amountEditText.textChanges(), ResultCallback(11, vm))
            vm.observe(infoClickEvent, CallbackDispatcher(11, vm))
            // value!! throws NullPointerException if the LiveEvent holds no value at this point.
            vm.observe(bankAdapter.value!!.itemClick, ResultCallbackA(12, vm))
            // Every click source in this block goes through throttleClick with the same 500L
            // argument, so changing it for one button leaves the others as they were.
            vm.observe(binding.copyImageView.throttleClick(500L), AmountCallback(12, vm))
            vm.observe(binding.qrImageView.throttleClick(500L), TextCallback(12, vm))
            vm.observe(binding.submitButton.throttleClick(500L), DispatchCallback(9, vm))
            vm.observe(binding.bankCustomTextView.throttleClick(500L), CallbackDispatcher2(9, vm))

            vm.observe(paymentGatewayAdapter.value!!.itemClick, ValidatorCallbackC(14, vm))
            vm.observe(fileNameSubject, ClickActionDispatcher(9, vm))

            vm.observe(binding.uploadReceiptImage.throttleClick(500L), TaskDispatcher2(11, vm))
            vm.observe(binding.removeFileImageView.throttleClick(500L), TransportTask(14, vm))
            vm.observe(binding.qrVisibilityImageView.throttleClick(500L), ButtonCallback(14, vm))
            vm.observe(binding.contactSupportButton.throttleClick(500L), UiActionHandler(11, vm))
        }
        // Outputs flow back: each view model property is paired with a handler built over this
        // activity or directly over the binding (extraInfo, bankNo, bankName, depositRemark, min,
        // max); selectedBank and isBankRequire get handlers built over both.
        with(viewModel) {
            observeValue(minAmount, CallbackDispatcher3(11, this@DepositActivity))
            observeValue(error, ButtonCallback(13, this@DepositActivity))
            observeValue(addItemList, CallbackDispatcher2(8, this@DepositActivity))
            observeValue(selectedIndex, TaskDispatcher(8, this@DepositActivity))
            observeValue(forceLogout, TaskDispatcher(7, this@DepositActivity))
            observeValue(isLoading, ValidatorCallbackB(6, this@DepositActivity))
            observeValue(toastMessage, ValidatorCallbackD(8, this@DepositActivity))
            observeValue(maxAmount, ValidatorCallbackD(9, this@DepositActivity))
            observeValue(bankList, ValidatorCallbackC(13, this@DepositActivity))
            observeValue(extraInfo, BindingCallback(11, binding))
            observeValue(amount, ValidatorCallbackE(12, this@DepositActivity))
            observeValue(paymentGateWayName, CallbackDispatcher4(12, this@DepositActivity))
            observeValue(bankNo, ResultCallback(10, binding))
            observeValue(bankName, StateCallback(10, binding))
            observeValue(isQRMode, StateCallback(9, this@DepositActivity))
            observeValue(selectedBank, ItemCallback(1, binding, this@DepositActivity))
            observeValue(isBankRequire, SwitchCallback(1, binding, this@DepositActivity))
            observeValue(depositRemark, ResultCallbackA(11, binding))
            observeValue(min, AmountCallback(11, binding))
            observeValue(max, TextCallback(11, binding))
        }
        // A second with block continues the same pattern for the remaining outputs, from
        // isPaymentGatewayRequire to fileName; it runs after the first, so these observers are
        // registered after those above and before createEvent.
        with(viewModel) {
            observeValue(isPaymentGatewayRequire, ValidatorCallback(7, this@DepositActivity))
            observeValue(paymentPage, TaskDispatcher2(10, this@DepositActivity))
            observeValue(isGatewayEnable, TaskDispatcher2(0, this@DepositActivity))
            observeValue(paymentFee, TransportTask(9, this@DepositActivity))
            observeValue(openWhatsapp, TransportTask(13, this@DepositActivity))
            observeValue(openFilePicker, UiActionHandler(10, this@DepositActivity))
            observeValue(fileName, ValueCallback(8, this@DepositActivity))
        }
        // Emitted last, after every vm.observe and observeValue call above, so the view model's
        // createEvent subscription and all output observers exist when it fires.
        createEvent.emit(Unit)
    }

    /**
     * Inflating menu_activity_info and returning true makes the menu visible; its actionInfo item
     * is handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_info, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // Tapping the info item emits into infoClickEvent, which onCreate forwards to the view
            // model.
            R.id.actionInfo -> infoClickEvent.emit(Unit)
        }
        // super is called for every item, actionInfo included, so the returned value always comes
        // from the base class.
        return super.onOptionsItemSelected(item)
    }
}
