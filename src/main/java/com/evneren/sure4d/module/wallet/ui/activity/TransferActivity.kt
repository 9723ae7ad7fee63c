package com.evneren.sure4d.module.wallet.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.RelativeLayout
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.google.android.material.button.MaterialButton
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityTransferBinding
import unnamed.AlertActivity
import unnamed.LiveEvent
import unnamed.TransferViewModel
import unnamed.ViewFinder
import unnamed.throttleClick

/**
 * Activity for transferring balance to another member.
 *
 * Provides a form where the user enters the recipient's mobile number and the
 * amount to transfer.
 *
 * @see TransferViewModel for business logic
 */
class TransferActivity : AlertActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /** View binding for the transfer screen layout */
    private lateinit var binding: ActivityTransferBinding

    /** ViewModel managing transfer logic and validation */
    private val viewModel: TransferViewModel by viewModel()

    /** String value passed in by the calling activity */
    private val incomingString = LiveEvent<String>()

    /**
     * Returns the localized screen title for the transfer page.
     */
    override val screenTitle: String
        get() = getString(R.string.transfer)

    /**
     * Initializes the activity, sets up view binding, and binds ViewModel.
     *
     * @param savedInstanceState Previous saved state or null
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve incoming transfer details from intent extras
        intent?.let { launchIntent ->
            val type: KClass<*> = String::class
            // The type is fixed to String::class, so the extra is read with getStringExtra under
            // the "STRING" key. A missing extra gives null, and then nothing is pushed to
            // incomingString.
            val stringExtra: Any? = when {
                type == String::class -> launchIntent.getStringExtra("STRING")
                type == Int::class -> launchIntent.getIntExtra("STRING", 0)
                type == Double::class -> launchIntent.getDoubleExtra("STRING", 0.0)
                type == Boolean::class -> launchIntent.getBooleanExtra("STRING", false)
                Parcelable::class.java.isAssignableFrom(String::class.java) -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        launchIntent.getParcelableExtra("STRING", String::class.java)
                    } else {
                        val parcelableExtra: Parcelable? = launchIntent.getParcelableExtra("STRING")
                        parcelableExtra as? String
                    }
                }
                else -> null
            }
            (stringExtra as? String)?.let { incomingString.accept(it) }
        }

        val view = layoutInflater.inflate(R.layout.activity_transfer, null, false)
        // id always holds the view being looked up, so the exception at the end names the first
        // view that was missing.
        var id = R.id.amountEditText
        val amountEditText = ViewFinder.findChildViewById(view, R.id.amountEditText) as CustomSpinnerEditText?
        if (amountEditText != null) {
            id = R.id.mobile_edit_text
            val mobileEditText = ViewFinder.findChildViewById(view, R.id.mobile_edit_text) as CustomSpinnerEditText?
            if (mobileEditText != null) {
                id = R.id.transferButton
                val transferButton = ViewFinder.findChildViewById(view, R.id.transferButton) as MaterialButton?
                if (transferButton != null) {
                    // The binding is built only after all three lookups return non-null. The root
                    // is cast to RelativeLayout, so any other layout root throws
                    // ClassCastException.
                    binding = ActivityTransferBinding(
                        view as RelativeLayout,
                        amountEditText,
                        mobileEditText,
                        transferButton,
                        1
                    )
                    bindView(binding)
                    attachViewModel(viewModel)
                    binding.bindViewModelInput()
                    binding.bindViewModel()
                    bindNavigation()
                    // onCreateEvent fires last, so every input and output binding above already
                    // exists when it is emitted.
                    onCreateEvent.accept(Unit)
                    return
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName turns that id into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun hasBackButton(): Boolean = true

    /**
     * Passes user input and the default currency to the ViewModel.
     */
    private fun ActivityTransferBinding.bindViewModelInput() {
        val value = viewModel
        val selectedCurrency = value.selectedCurrency
        val currencyValue = value.currencyValue
        val sessionManager = value.sessionManager
        value.activityEvents.accept(screenEvents())
        value.bindInput(incomingString) { value.onIncomingString(it) }

        // Use the first available currency when none is stored, otherwise the stored one
        if (sessionManager.currencyCode().isEmpty()) {
            // With no stored currency code, the first entry of the currency list is used. If
            // master data or the list is null or empty, neither value is set.
            sessionManager.masterData()?.currencyList?.firstOrNull()?.let { currency ->
                currencyValue.accept(currency)
                selectedCurrency.accept(currency)
            }
        } else {
            // The stored code is compared with each entry's currency, and null entries are
            // skipped. The loop does not break, so if several entries match, the last one wins. If
            // none match, both values stay unset.
            val currencyList = sessionManager.masterData()?.currencyList ?: ArrayList()
            for (currency in currencyList) {
                if (currency != null && sessionManager.currencyCode() == currency.currency) {
                    currencyValue.accept(currency)
                    selectedCurrency.accept(currency)
                }
            }
        }

        value.bindInput((mobileEditText as CustomSpinnerEditText).textChanges()) { value.onMobileChanged(it) }
        value.bindInput((amountEditText as CustomSpinnerEditText).textChanges()) { value.onAmountChanged(it) }
        // Transfer clicks pass through throttleClick with a 500 ms window before reaching
        // onTransferClick.
        value.bindInput(transferButton.throttleClick(500L)) { value.onTransferClick() }
    }

    /**
     * Binds ViewModel output to the form fields.
     */
    private fun ActivityTransferBinding.bindViewModel() {
        viewModel.apply {
            observeLive(amountText) { (amountEditText as CustomSpinnerEditText).setText(it) }
            // The selected currency and its value both go to the amount field, which is also
            // filled from the session lookup above.
            observeLive(selectedCurrency) { (amountEditText as CustomSpinnerEditText).setCurrencyCode(it) }
            observeLive(currencyValue) { (amountEditText as CustomSpinnerEditText).setCurrencyValue(it) }
            // currencyLabel is shown on the mobile field, and balanceLabel on the amount field.
            observeLive(currencyLabel) { (mobileEditText as CustomSpinnerEditText).setLabel(it) }
            observeLive(balanceLabel) { (amountEditText as CustomSpinnerEditText).setLabel(it) }
        }
    }

    /**
     * Handles ViewModel events that act on the activity itself.
     */
    private fun bindNavigation() {
        viewModel.apply {
            // Display error messages to user
            observeLive(errorMessage) { toast(it) }
        }
    }
}
