/*
 * Runs the withdraw screen: onCreate reads an optional open type from the launch intent, looks up
 * each required child view of the inflated layout and only then builds the binding and wires it to
 * WithdrawViewModel. Input flows one way through bindInput: the create event, amount text,
 * throttled clicks, bank selections and wallet balance updates each call one view model handler.
 * Output flows back through observeLive into the bank adapter, balance text, extra-info card and
 * activity-level actions such as toasts, finishing and opening another screen. The bank adapter
 * sits in a LiveEvent shared by the recycler view, the selection input and the list and selection
 * observers, so all of them use the same instance.
 */
package com.evneren.sure4d.module.wallet.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityWithdrawBinding
import unnamed.AlertActivity
import unnamed.BankAdapter
import unnamed.BankListMode
import unnamed.EmptyLayoutBinding
import unnamed.LiveEvent
import unnamed.OpenType
import unnamed.ViewFinder
import unnamed.WithdrawViewModel
import unnamed.throttleClick

/**
 * Activity for managing withdrawal operations.
 *
 * Provides a form for entering the withdrawal amount and choosing a bank account,
 * and a button for adding a new bank account.
 *
 * @see WithdrawViewModel for business logic
 */
class WithdrawActivity : AlertActivity() {

    companion object {
        const val DEFAULT_INDEX_WITHDRAW = 0
    }

    /** View binding for the withdraw screen layout */
    private lateinit var binding: ActivityWithdrawBinding

    /** ViewModel managing withdraw logic and validation */
    private val viewModel: WithdrawViewModel by viewModel()

    /** Type of withdraw operation to perform */
    private val openType = LiveEvent<OpenType>()

    /** Adapter for displaying the list of bank accounts available for withdrawal */
    private val bankAdapter = LiveEvent(BankAdapter(BankListMode.WITHDRAW))

    /**
     * Returns the localized screen title for the withdraw page.
     */
    override val screenTitle: String
        get() = getString(R.string.withdraw)

    /**
     * Initializes the activity, sets up view binding, and binds ViewModel.
     *
     * @param savedInstanceState Previous saved state or null
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve open type from intent extras
        intent?.let { launchIntent ->
            val stringExtra = launchIntent.getStringExtra("OPEN_TYPE")
            // A missing extra emits nothing, so the view model never receives an open type for
            // this launch.
            if (stringExtra != null) {
                try {
                    // OpenType.valueOf needs an exact constant name; an unknown or differently
                    // cased string throws IllegalArgumentException.
                    openType.accept(OpenType.valueOf(stringExtra))
                } catch (e: IllegalArgumentException) {
                    // The bad value is only logged, openType stays empty and the screen still
                    // opens.
                    e.printStackTrace()
                }
            }
        }

        // The layout is inflated without a parent; its root is later cast to LinearLayout when the
        // binding is built.
        val view = layoutInflater.inflate(R.layout.activity_withdraw, null, false)
        // id always holds the view currently being looked up, so if a lookup returns null the
        // exception names that view; for example, with addBankButton found and amountEditText
        // missing, id is R.id.amountEditText when the throw is reached.
        var id = R.id.addBankButton
        val addBankButton = ViewFinder.findChildViewById(view, R.id.addBankButton) as MaterialButton?
        if (addBankButton != null) {
            id = R.id.amountEditText
            val amountEditText = ViewFinder.findChildViewById(view, R.id.amountEditText) as CustomSpinnerEditText?
            if (amountEditText != null) {
                id = R.id.balanceVisibilityImageView
                val balanceVisibilityImageView =
                    ViewFinder.findChildViewById(view, R.id.balanceVisibilityImageView) as ImageView?
                if (balanceVisibilityImageView != null) {
                    id = R.id.bankRecyclerView
                    val bankRecyclerView = ViewFinder.findChildViewById(view, R.id.bankRecyclerView) as RecyclerView?
                    if (bankRecyclerView != null) {
                        id = R.id.emptyBankLayout
                        // This lookup has no cast on the result because the found view is wrapped
                        // in its own EmptyLayoutBinding rather than passed straight into the
                        // binding.
                        val emptyBankView = ViewFinder.findChildViewById(view, R.id.emptyBankLayout)
                        if (emptyBankView != null) {
                            // A view of another type here throws ClassCastException rather than
                            // the missing-view exception below.
                            val emptyLayout = emptyBankView as LinearLayout
                            // The same LinearLayout is passed as both constructor arguments.
                            val emptyBankLayout = EmptyLayoutBinding(emptyLayout, emptyLayout)
                            id = R.id.extraInfoCardView
                            val extraInfoCardView =
                                ViewFinder.findChildViewById(view, R.id.extraInfoCardView) as MaterialCardView?
                            if (extraInfoCardView != null) {
                                id = R.id.extraInfoTextView
                                val extraInfoTextView =
                                    ViewFinder.findChildViewById(view, R.id.extraInfoTextView) as MaterialTextView?
                                if (extraInfoTextView != null) {
                                    id = R.id.refreshImageView
                                    val refreshImageView =
                                        ViewFinder.findChildViewById(view, R.id.refreshImageView) as ImageView?
                                    if (refreshImageView != null) {
                                        id = R.id.submitButton
                                        val submitButton =
                                            ViewFinder.findChildViewById(view, R.id.submitButton) as MaterialButton?
                                        if (submitButton != null) {
                                            id = R.id.walletBalanceTextView
                                            val walletBalanceTextView =
                                                ViewFinder.findChildViewById(view, R.id.walletBalanceTextView) as TextView?
                                            if (walletBalanceTextView != null) {
                                                // Arguments are positional and must stay in the
                                                // constructor's order; the root cast fails if the
                                                // layout's top view is not a LinearLayout.
                                                binding = ActivityWithdrawBinding(
                                                    view as LinearLayout,
                                                    addBankButton,
                                                    amountEditText,
                                                    balanceVisibilityImageView,
                                                    bankRecyclerView,
                                                    emptyBankLayout,
                                                    extraInfoCardView,
                                                    extraInfoTextView,
                                                    refreshImageView,
                                                    submitButton,
                                                    walletBalanceTextView
                                                )

                                                // Bind RecyclerView adapter with withdraw bank list
                                                bankRecyclerView.adapter = bankAdapter.value

                                                // The binding must exist before the three bind
                                                // calls, since each of them reads views from it.
                                                bindView(binding)
                                                attachViewModel(viewModel)
                                                binding.bindViewModelInput()
                                                binding.bindViewModel()
                                                bindNavigation()
                                                // Emitted last, after bindViewModelInput has
                                                // subscribed loadData to onCreateEvent and all
                                                // observers are attached, so whatever loadData
                                                // produces reaches the screen.
                                                onCreateEvent.accept(Unit)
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
        // Reached only when one of the lookups above returned null; getResourceName turns the
        // stored id into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun hasBackButton(): Boolean = true

    /**
     * Passes lifecycle, open type, user input and clicks to the ViewModel.
     */
    private fun ActivityWithdrawBinding.bindViewModelInput() {
        val value = viewModel
        // Data loading is tied to the create event, not called directly, so it runs when onCreate
        // emits that event.
        value.bindInput(onCreateEvent) { value.loadData() }
        value.bindInput(openType) { value.onOpenType(it) }
        value.bindInput(amountEditText.textChanges()) { value.onAmountChanged(it) }
        value.bindInput(addBankButton.throttleClick(500L)) { value.onAddBankClick() }
        // Submit, like the other buttons here, goes through throttleClick with 500L, which limits
        // how often a quick series of taps reaches the handler.
        value.bindInput(submitButton.throttleClick(500L)) { value.onSubmitClick() }
        value.bindInput(refreshImageView.throttleClick(500L)) { value.onRefreshClick() }
        value.bindInput(balanceVisibilityImageView.throttleClick(500L)) { value.onBalanceVisibilityClick() }
        // The adapter was created with a value when the field was set up, and this is the source
        // of bank selections made in the list.
        value.bindInput(bankAdapter.value!!.selectItem) { value.onBankSelected(it) }
        // Balance update events come from the view model's own walletEvents rather than from a
        // view, so outside balance changes also reach onWalletUpdated.
        value.bindInput(value.walletEvents.balanceUpdated) { value.onWalletUpdated() }
    }

    /**
     * Binds ViewModel output to UI components.
     */
    private fun ActivityWithdrawBinding.bindViewModel() {

        with(viewModel) {

            // Update withdraw bank list
            observeLive(withdrawBankList) {
                // The whole list is handed to the adapter on each emission, replacing what was
                // shown before.
                bankAdapter.value!!.submitList(it)
            }

            // Display wallet balance
            observeLive(totalPoint) {
                // The balance is inserted as the format argument of the wallet_balance_ string
                // resource.
                walletBalanceTextView.text = getString(R.string.wallet_balance_, it)
            }

            // Display extra information text
            observeLive(extraInfoText) {
                extraInfoTextView.text = it
            }

            // Toggle visibility of extra info section
            observeLive(extraInfoTip) {
                // The card is shown only while extraInfoTip is non-null; its text comes separately
                // from extraInfoText.
                extraInfoCardView.isVisible = it != null
            }

            // Update selected bank ID for highlighting
            observeLive(selectedId) {
                // The selected id is forwarded into the adapter's own selectedId event so the list
                // can mark that bank.
                bankAdapter.value!!.selectedId.accept(it)
            }
        }
    }

    /**
     * Handles ViewModel events that act on the activity itself.
     */
    private fun bindNavigation() {
        with(viewModel) {
            // findError messages appear only as a toast; the form stays as it was.
            observeLive(findError) { toast(it) }
            // A successful withdrawal closes this activity.
            observeLive(withdrawSuccess) { finish() }
            // The add-bank request starts ProfileActivity with no extras.
            observeLive(openAddBank) { startActivity(android.content.Intent(this@WithdrawActivity, unnamed.ProfileActivity::class.java)) }
        }
    }
}
