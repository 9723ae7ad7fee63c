/*
 * Drives the withdraw screen: it shows the stored balance, refreshes it from the profile call, and
 * loads the user's banks and withdraw info. onSubmitClick checks the selected bank and typed
 * amount locally before sending the withdrawal. A success stores the new balance, announces it
 * app-wide and posts withdrawSuccess. Every server failure and every local check reports through
 * findError, and the displayed balance can be masked.
 */
package unnamed

import android.content.Context
import com.evneren.sure4d.R
import com.evneren.sure4d.server.body.WithdrawParams
import com.evneren.sure4d.server.response.Bank
import com.evneren.sure4d.server.response.User
import org.koin.core.context.GlobalContext

/** The withdraw screen's view model: balance, the user's banks and the withdrawal request. */
class WithdrawViewModel : BaseViewModel() {
    private val context: Context get() = GlobalContext.get().get()
    /**
     * A new PaymentApi service is built on each access, using the current server URL.
     */
    private val api get() = ApiServiceFactory.create(PaymentApi::class.java, SessionHelper.getServerUrl(), 60L)

    val walletEvents = WalletEvents
    val withdrawBankList = LiveEvent<List<Bank>>()
    val totalPoint = LiveEvent<String>()
    val extraInfoText = LiveEvent<String>()
    val extraInfoTip = LiveEvent<String>()
    val selectedId = LiveEvent<String>()
    val findError = LiveEvent<String>(replay = false)
    val withdrawSuccess = LiveEvent<Unit>(replay = false)
    val openAddBank = LiveEvent<Unit>(replay = false)

    private val amount = LiveEvent("")
    private val openType = LiveEvent<OpenType>()
    /**
     * When true, the balance is shown as "****" instead of the amount.
     */
    private var balanceHidden = false

    fun loadData() {
        // Shows the cached balance first so the label is not blank while the profile call runs.
        showBalance()
        loadBalance()
        request(api.getUserBanks(), ValueConsumer { withdrawBankList.post(it) }, ValueConsumer { findError.post(serverErrorText(it)) }, false, "")
        request(api.getWithdrawInfo(), ValueConsumer { info ->
            info.extraInfoText?.let { extraInfoText.post(it) }
            info.extraInfoTip?.let { extraInfoTip.post(it) }
        }, ValueConsumer { findError.post(serverErrorText(it)) }, false, "")
    }

    fun onOpenType(type: OpenType) = openType.post(type)

    fun onAmountChanged(text: String) = amount.post(text)

    fun onAddBankClick() = openAddBank.post(Unit)

    fun onRefreshClick() = loadBalance()

    fun onBalanceVisibilityClick() {
        balanceHidden = !balanceHidden
        showBalance()
    }

    /**
     * A bank without an id is ignored, leaving the previous selection in place.
     */
    fun onBankSelected(bank: Bank) = bank.id?.let { selectedId.post(it) }

    fun onWalletUpdated() = showBalance()

    fun onSubmitClick() {
        val bankId = selectedId.value
        val value = amount.value.orEmpty().toDoubleOrNull()
        val balance = SessionHelper.user()?.balance ?: 0.0
        when {
            // Bank selection is checked first, so a missing bank and an empty amount report only
            // the bank message.
            bankId == null -> findError.post(context.getString(R.string.please_select_a_bank))
            amount.value.isNullOrEmpty() -> findError.post(context.getString(R.string.amount_is_required))
            // With balance 100.0, "abc" fails parsing and "150" exceeds the balance; both report
            // the range "0.01" to "100.00".
            value == null || value <= 0 || value > balance ->
                findError.post(context.getString(R.string.amount_must_be_between, formatAmount(0.01), formatAmount(balance)))
            else -> request(api.withdraw(WithdrawParams(bankId, amount.value)), ValueConsumer { cover ->
                cover.balance?.let { updateBalance(it) }
                // Announced only after the stored user carries the new balance, so listeners read
                // the updated value.
                WalletEvents.balanceUpdated.post(Unit)
                withdrawSuccess.post(Unit)
            }, ValueConsumer { findError.post(serverErrorText(it)) }, true, "")
        }
    }

    private fun loadBalance() {
        val serverUrl = SessionHelper.getServerUrl()
        // The fetched profile replaces the stored user as a whole, and the balance label is
        // redrawn from it.
        request(ApiServiceFactory.create(AccountApi::class.java, serverUrl, 60L).getProfile(), ValueConsumer<User> {
            SessionHelper.saveUser(it)
            showBalance()
        }, ValueConsumer { findError.post(serverErrorText(it)) }, false, serverUrl)
    }

    private fun updateBalance(balance: Double) {
        // Does nothing when no user is stored.
        SessionHelper.user()?.let { SessionHelper.saveUser(it.copy(balance = balance)) }
    }

    private fun showBalance() {
        // With no stored user the unmasked label shows "0.00".
        totalPoint.post(if (balanceHidden) "****" else formatAmount(SessionHelper.user()?.balance))
    }
}
