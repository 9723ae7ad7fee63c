/*
 * Holds a transfer form's state as LiveEvent streams and validates the amount against the stored
 * user's balance. The screen posts typed text through the on-changed methods, and validations
 * arrive through the bound relays. Errors and the success notice both go out through errorMessage.
 * A successful transfer updates the saved user's balance, announces it app-wide and clears the
 * amount.
 */
package unnamed

import android.content.Context
import com.evneren.sure4d.R
import com.evneren.sure4d.server.response.Currency
import com.evneren.sure4d.server.response.WalletCover
import org.koin.core.context.GlobalContext

/** The transfer screen's view model: recipient's mobile number, amount and the transfer request. */
class TransferViewModel : BaseViewModel() {
    /**
     * Resolved from the Koin global container on every access rather than kept in a field.
     */
    private val context: Context get() = GlobalContext.get().get()

    val activityEvents = LiveEvent<Any>()
    val selectedCurrency = LiveEvent<Currency>()
    val currencyValue = LiveEvent<Currency>()
    val currency get() = selectedCurrency
    val username = LiveEvent<String>()
    val mobile = LiveEvent("")
    val amount = LiveEvent("")
    val securityCode = LiveEvent<String>()
    val recipientValidation = validationRelay()
    val amountValidation = validationRelay()
    val phoneNumberValidation get() = recipientValidation
    val shouldBeDisplayed get() = amountValidation

    val amountText = LiveEvent<String>()
    val currencyLabel = LiveEvent<String>()
    val balanceLabel = LiveEvent<String>()

    init {
        // A currency with mobileCode "60" gives the mobile-number label followed by " (+60)"; a
        // null code gives " (+)".
        bind(selectedCurrency, ValueConsumer { currencyLabel.post(context.getString(R.string.mobile_number) + " (+" + it.mobileCode.orEmpty() + ")") })
        // An empty message means the field is valid, so only non-empty messages reach
        // errorMessage.
        bind(recipientValidation, ValueConsumer { message -> if (message.isNotEmpty()) errorMessage.post(message) })
        bind(amountValidation, ValueConsumer { message ->
            val limit = amountError()
            // An empty (valid) result is rechecked against the balance; a limit message is
            // reposted into amountValidation, so it re-enters this consumer as non-empty and
            // reaches errorMessage.
            if (message.isEmpty() && limit != null) amountValidation.post(limit) else if (message.isNotEmpty()) errorMessage.post(message)
        })
        // Fills the balance label as soon as the model exists.
        showBalance()
    }

    fun onIncomingString(value: String) = username.post(value)

    fun onMobileChanged(value: String) = mobile.post(value)

    fun onAmountChanged(value: String) = amount.post(value)

    /** Sends the transfer when the recipient and the amount are valid. */
    fun onTransferClick() = DispatchCallback(11, this).accept(Unit)

    /** Why the amount cannot be sent, or null when it is a positive number within the balance. */
    fun amountError(): String? {
        // Checks run in order: empty text, then unparsable text, then the range.
        val text = amount.value.orEmpty()
        if (text.isEmpty()) return context.getString(R.string.amount_is_required)
        val value = text.toDoubleOrNull() ?: return context.getString(R.string.invalid_amount)
        // With no stored user the balance is 0.0, so every amount fails the range check.
        val balance = SessionHelper.user()?.balance ?: 0.0
        // With balance 50.0, "75" and "0" both give the message with "0.01" and "50.00", while
        // "20" gives null.
        return if (value <= 0 || value > balance) {
            context.getString(R.string.amount_must_be_between, formatAmount(0.01), formatAmount(balance))
        } else null
    }

    fun onTransferSuccess(cover: WalletCover) {
        // The server's balance replaces the stored one only when the cover carries a balance and a
        // user is saved.
        cover.balance?.let { balance -> SessionHelper.user()?.let { SessionHelper.saveUser(it.copy(balance = balance)) } }
        // Tells other screens that the balance changed before this screen redraws its own label.
        WalletEvents.balanceUpdated.post(Unit)
        showBalance()
        amountText.post("")
        errorMessage.post(context.getString(R.string.transfer_successful))
    }

    /**
     * Uses the server's error text when the response carries one, otherwise the exception message.
     */
    fun onTransferError(throwable: Throwable) = errorMessage.post(serverErrorText(throwable))

    private fun showBalance() = balanceLabel.post(context.getString(R.string.wallet_balance_, formatAmount(SessionHelper.user()?.balance)))
}
