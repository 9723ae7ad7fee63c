/*
 * Fetches the deposit info from the payment API, spreads it over the LiveEvent fields the screen
 * observes, and answers screen events through the bindings set up in init. After a load,
 * chooseBankTransfer, selectBank and selectGateway switch between bank and gateway modes by
 * posting the three mode flags together. Both selections read the lists that the last load posted.
 * amountError checks the typed amount against the limits in minAmount, so it reports nothing until
 * a load has posted them. The deposit result reaches the screen through onDepositSuccess or
 * onDepositError, and both end the loading state.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.server.response.Bank
import com.evneren.sure4d.server.response.DepositInfoCover
import com.evneren.sure4d.server.response.MinMaxAmount
import com.evneren.sure4d.server.response.PaymentGateway
import com.evneren.sure4d.server.response.WalletCover
import org.koin.core.context.GlobalContext

/** The deposit screen's view model: banks, gateways, limits, the receipt and the deposit request. */
class DepositViewModel : BaseViewModel() {
    /**
     * Resolved from Koin's global container on every access, so any call that uses it needs Koin
     * started.
     */
    private val context: Context get() = GlobalContext.get().get()

    val activityLifecycle = LiveEvent<Any>()
    val reloadEvent = LiveEvent<Unit>(replay = false)
    val hidePaymentMethodLoading = LiveEvent<Boolean>(replay = false)
    /** The picked receipt's file name. */
    val setAgentCurrency = LiveEvent<String>()
    val toNext = LiveEvent<Unit>(replay = false)
    val clickEvent = LiveEvent<Unit>(replay = false)
    val confirmEvent = LiveEvent<Unit>(replay = false)
    val selectedIndex = LiveEvent<Int>()

    val amount = LiveEvent<String>()
    val reference = LiveEvent<String>()
    val isBankTransfer = LiveEvent(true)
    val selectedBank = LiveEvent<Bank>()
    val selectedGateway = LiveEvent<PaymentGateway>()
    val amountValidation = validationRelay()
    val hashGenerator = DepositHashGenerator
    val appsFlyerTracker = AppsFlyerTracker()

    val error = LiveEvent<String>(replay = false)
    val toastMessage = LiveEvent<String>(replay = false)
    val minAmount = LiveEvent<MinMaxAmount>()
    val bankList = LiveEvent<ArrayList<Bank>>()
    val addItemList = LiveEvent<ArrayList<PaymentGateway>>()
    val extraInfo = LiveEvent<String>()
    val paymentGateWayName = LiveEvent<String>()
    val bankNo = LiveEvent<String>()
    val bankName = LiveEvent<String>()
    val openFilePicker = LiveEvent<Unit>(replay = false)
    val isBankRequire = LiveEvent<Boolean>()
    val isPaymentGatewayRequire = LiveEvent<Boolean>()
    val depositRemark = LiveEvent<String>()
    val min = LiveEvent<String>()
    val max = LiveEvent<String>()
    val isQRMode = LiveEvent(false)
    val paymentPage = LiveEvent<BaseWebViewModel>(replay = false)
    val openWhatsapp = LiveEvent<Unit>(replay = false)
    val fileName = LiveEvent<String>()
    val forceLogout get() = ERROR_CODE_FORCE_LOGOUT
    val maxAmount = LiveEvent<Double>()
    val isGatewayEnable = LiveEvent<Boolean>()
    val paymentFee = LiveEvent<String>()

    private var loaded = false

    init {
        bind(reloadEvent, ValueConsumer { reload() })
        bind(hidePaymentMethodLoading, ValueConsumer { chooseBankTransfer() })
        bind(selectedIndex, ValueConsumer { selectBank(it) })
        bind(setAgentCurrency, ValueConsumer { name ->
            reference.post(name)
            fileName.post(name)
        })
        bind(toNext, ValueConsumer { openFilePicker.post(Unit) })
        // Posting an empty name clears reference and fileName through the setAgentCurrency binding
        // above.
        bind(clickEvent, ValueConsumer { setAgentCurrency.post("") })
        bind(confirmEvent, ValueConsumer { openWhatsapp.post(Unit) })
        // A filled-in amount also has to lie within the loaded limits.
        bind(amountValidation, ValueConsumer { message ->
            val limit = amountError()
            // An empty message means the required check passed; a breached limit is then posted
            // back into the same relay in its place, e.g. "20" against a 50 to 1000 range. Any
            // non-empty message goes straight to error.
            if (message.isEmpty() && limit != null) amountValidation.post(limit) else if (message.isNotEmpty()) error.post(message)
        })
    }

    /** Checks the typed amount while it changes and shows the limit it breaks. */
    fun confirm() {
        // Each amount change posts the broken limit to extraInfo, or an empty string when
        // amountError returns null.
        bind(amount, ValueConsumer { extraInfo.post(amountError().orEmpty()) })
    }

    /** Loads once; later calls (each resume) keep what is shown. */
    fun loadOnce() {
        // Only reload sets loaded, so the first call loads and later ones do nothing.
        if (!loaded) reload()
    }

    fun refresh() = reload()

    fun reload() {
        // Set before the request, so a failed load also counts as loaded; only refresh or
        // reloadEvent try again.
        loaded = true
        val serverUrl = SessionHelper.getServerUrl()
        loadingState.post(LoadingState.DISPLAY_LOADING)
        request(
            ApiServiceFactory.create(PaymentApi::class.java, serverUrl, 60L).getDepositInfo(),
            ValueConsumer { showInfo(it) },
            ValueConsumer {
                // The loading state is ended on failure too; otherwise the loading indicator would
                // stay up next to the error.
                loadingState.post(LoadingState.SUCCESS)
                error.post(serverErrorText(it))
            },
            true,
            serverUrl,
        )
    }

    private fun showInfo(info: DepositInfoCover) {
        loadingState.post(LoadingState.SUCCESS)
        // A missing limits object is replaced by a default MinMaxAmount, so min, max and the
        // amount check still get one.
        val limits = info.minMaxAmount ?: MinMaxAmount()
        minAmount.post(limits)
        min.post(formatAmount(limits.min))
        max.post(formatAmount(limits.max))
        // maxAmount is posted only when the server sent a max.
        limits.max?.let { maxAmount.post(it) }
        // A null flag counts as disabled.
        isGatewayEnable.post(info.isGatewayEnable == true)
        depositRemark.post(info.notice.orEmpty())
        bankList.post(info.banks ?: ArrayList())
        addItemList.post(info.gateways ?: ArrayList())
        // With at least one bank the screen starts in bank-transfer mode; no bank is selected
        // until selectBank runs.
        info.banks?.takeIf { it.isNotEmpty() }?.let { chooseBankTransfer() }
    }

    /** The limit the typed amount breaks, or null when it is a number within the limits. */
    fun amountError(): String? {
        val text = amount.value.orEmpty()
        // Worked cases: "" or limits not yet loaded give null, and "abc" gives invalid_amount.
        // With min 10 and max 5000, "5" gives the between message built from formatAmount(10.0)
        // and formatAmount(5000.0), while "100" gives null.
        if (text.isEmpty()) return null
        val limits = minAmount.value ?: return null
        val value = text.toDoubleOrNull() ?: return context.getString(R.string.invalid_amount)
        // A missing bound leaves that side open: a null min means 0.0 and a null max means no
        // upper limit.
        val low = limits.min ?: 0.0
        val high = limits.max ?: Double.MAX_VALUE
        return if (value < low || value > high) {
            context.getString(R.string.amount_must_be_between, formatAmount(low), formatAmount(high))
        } else null
    }

    fun chooseBankTransfer() {
        // All three flags are posted together; selectGateway posts the opposite values.
        isBankTransfer.post(true)
        isBankRequire.post(true)
        isPaymentGatewayRequire.post(false)
    }

    fun selectBank(index: Int) {
        // An index outside the loaded list, or no list yet, is ignored and the selection stays as
        // it was.
        val bank = bankList.value?.getOrNull(index) ?: return
        // Picking a bank also switches back to bank-transfer mode.
        chooseBankTransfer()
        selectedBank.post(bank)
        bankName.post(bank.name.orEmpty())
        bankNo.post(bank.accountNo.orEmpty())
    }

    fun selectGateway(index: Int) {
        // Same bounds rule as selectBank; a gateway drops the bank requirement and requires the
        // gateway instead.
        val gateway = addItemList.value?.getOrNull(index) ?: return
        selectedGateway.post(gateway)
        paymentGateWayName.post(gateway.name.orEmpty())
        paymentFee.post(formatAmount(gateway.fee))
        isBankTransfer.post(false)
        isBankRequire.post(false)
        isPaymentGatewayRequire.post(true)
    }

    /**
     * A null value counts as off, so the first toggle turns QR mode on.
     */
    fun toggleQr() = isQRMode.post(isQRMode.value != true)

    fun copyAccount() {
        // Nothing is copied before a bank is selected; a bank without an account number posts "",
        // and that empty text is what gets copied.
        val number = bankNo.value ?: return
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("account", number))
        toastMessage.post(context.getString(R.string.copied))
    }

    /** A deposit was accepted: the balance is refreshed everywhere and the form is cleared. */
    fun onDepositSuccess(cover: WalletCover) {
        loadingState.post(LoadingState.SUCCESS)
        // The stored user's balance is replaced only when the response has a balance and a user is
        // stored; the balance event is posted either way.
        cover.balance?.let { balance -> SessionHelper.user()?.let { SessionHelper.saveUser(it.copy(balance = balance)) } }
        WalletEvents.balanceUpdated.post(Unit)
        // A non-empty paymentUrl is opened in a web page titled with the deposit string.
        cover.paymentUrl?.takeIf { it.isNotEmpty() }?.let {
            paymentPage.post(BaseWebViewModel(R.string.deposit, null, it, 0))
        }
        amount.post("")
        // Clears the receipt name, which the init binding passes on to reference and fileName.
        setAgentCurrency.post("")
        toastMessage.post(context.getString(R.string.deposit_submitted))
    }

    fun onDepositError(throwable: Throwable) {
        // Ends loading before showing the server error text.
        loadingState.post(LoadingState.SUCCESS)
        error.post(serverErrorText(throwable))
    }
}
