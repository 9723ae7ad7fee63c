/*
 * Turns an order from history, a bet cover or a bet-two record into receipt texts, then drives
 * sharing, re-ordering and Bluetooth printing from them. Each source ends in show, which posts the
 * order id, date, bet script, pools and the assembled printContent. Sharing sends printContent as
 * plain text, and re-ordering starts a bet activity with the stored order. Printing first asks for
 * permission, then connects a chosen bonded device and hands over to a UiActionHandler.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.evneren.sure4d.R
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.base.SpinnerOutputModel
import com.evneren.sure4d.common.activity.SpinnerPickerActivity
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.BetTwoActivity
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.response.BetCover
import com.evneren.sure4d.server.response.BetTwoData
import com.evneren.sure4d.server.response.HistoryData
import com.evneren.sure4d.server.response.ReBetCover
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.core.context.GlobalContext
import java.util.UUID

/** The receipt screen's view model: shows one order and shares, re-orders or prints it. */
class CopyBetViewModel : BaseViewModel() {
    /**
     * Resolved from the Koin global context on each read, so Koin must be started before any
     * intent is built.
     */
    private val context: Context get() = GlobalContext.get().get()

    val disposeBagRelay = LiveEvent<Disposable>()
    val printer = ReceiptPrinter()

    val historyData = LiveEvent<HistoryData>()
    val betCover = LiveEvent<BetCover>()
    val betTwoData = LiveEvent<BetTwoData>()
    val betCopiedEvent = LiveEvent<Unit>(replay = false)
    val betCopied get() = betCopiedEvent
    val copyEvent = LiveEvent<Unit>(replay = false)
    val oriWinnerString = LiveEvent<String>()
    val setWinnerAuto = LiveEvent<String>(replay = false)
    val ticketReplaceError = TicketReplaceError()
    val printContent = LiveEvent<String>()
    val spinnerEvent = LiveEvent<SpinnerModel>(replay = false)

    val orderIdText = LiveEvent<String>()
    val orderDateText = LiveEvent<String>()
    val cancelVisible = LiveEvent(false)
    val shareVisible = LiveEvent(true)
    val betScriptText = LiveEvent<String>()
    val betTwoScriptText = LiveEvent<String>()
    val poolList = LiveEvent<List<String>>()
    val printStatus = LiveEvent<Boolean>()
    val shareIntent = LiveEvent<Intent>(replay = false)
    val reorderIntent = LiveEvent<Intent>(replay = false)
    val requestPrinterPermission = LiveEvent<Unit>(replay = false)
    val successMessage = LiveEvent<String>(replay = false)
    val cancelSuccess = LiveEvent<Unit>(replay = false)

    /** Counts how often a copied bet's text could not be filled in. */
    class TicketReplaceError {
        val tracker = Tracker()

        /** Keeps the tracked texts by their source. */
        class Tracker {
            val tracked = ArrayList<Pair<String, String>>()
            fun track(text: String, source: String) {
                tracked.add(text to source)
            }
        }
    }

    init {
        // Every historyData post reruns show. The date falls back to betDate when createdAt is
        // missing, and the total falls back to betAmount when totalAmount is missing.
        bind(historyData, ValueConsumer { show(it.orderId, it.createdAt ?: it.betDate, it.bets, it.pools, it.totalAmount?.value ?: it.betAmount?.value) })
        bind(spinnerEvent, ValueConsumer {
            // The picker intent goes out on reorderIntent, the same event that re-ordering uses.
            reorderIntent.post(Intent(context, SpinnerPickerActivity::class.java).putExtra("OBJECT", it))
        })
    }

    fun onViewReady() = Unit

    /**
     * Re-posts the current history record so show runs again; does nothing before one is set.
     */
    fun refresh() = historyData.value?.let { historyData.post(it) }

    fun onHistoryData(data: HistoryData) = historyData.post(data)

    fun onBetCover(cover: BetCover) {
        betCover.post(cover)
        show(cover.orderId, cover.createdTimestamp ?: cover.drawDate, cover.bets, cover.pools, cover.betAmount)
    }

    fun onBetTwoData(data: BetTwoData) {
        betTwoData.post(data)
        oriWinnerString.post(data.betText.orEmpty())
        betTwoScriptText.post(data.betText.orEmpty())
        // No bets or pools are passed, so betScriptText and poolList keep what they held. The
        // receipt uses the bet-two text only if no bet script was posted before.
        show(data.orderId, data.createdAtTimestamp ?: data.betDateTimeFormat, null, null, data.betAmount?.value)
    }

    private fun show(orderId: String?, date: String?, bets: List<BetLine>?, pools: List<String>?, total: Double?) {
        orderIdText.post(orderId.orEmpty())
        orderDateText.post(date.orEmpty())
        // Each line reads number, type, big and small, with missing amounts as 0.0. For example,
        // number 1234, no type, big 2.0 and small null give "1234  B2.0 S0.0".
        bets?.let { lines -> betScriptText.post(lines.joinToString("\n") { "${it.number} ${it.betType.orEmpty()} B${it.big ?: 0.0} S${it.small ?: 0.0}" }) }
        pools?.let { poolList.post(it) }
        // listOfNotNull drops the pools line when pools is null; the order, date and total lines
        // are always present.
        printContent.post(
            listOfNotNull(
                "Order: ${orderId.orEmpty()}", "Date: ${date.orEmpty()}", pools?.joinToString(" ", "Pools: "),
                betScriptText.value ?: betTwoScriptText.value, "Total: ${formatAmount(total)}",
            ).joinToString("\n")
        )
    }

    fun onShareClick() = shareIntent.post(
        Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, printContent.value.orEmpty()).setType("text/plain")
    )

    fun onReorderClick() {
        val cover = betCover.value
        val history = historyData.value
        // Each field comes from the bet cover when it has one and otherwise from the history
        // record, field by field.
        val rebet = ReBetCover(
            cover?.orderId ?: history?.orderId, cover?.drawDate ?: history?.drawDate,
            cover?.roundProviderList ?: history?.roundProviderList, cover?.pools ?: history?.pools, cover?.bets ?: history?.bets,
        )
        reorderIntent.post(Intent(context, BetOneActivity::class.java).putExtra("OBJECT", rebet))
    }

    fun onBetScriptClick() = onReorderClick()

    fun onBetTwoScriptClick() {
        // Without bet-two text, nothing is started.
        val text = betTwoData.value?.betText ?: return
        reorderIntent.post(Intent(context, BetTwoActivity::class.java).putExtra("STRING", text))
    }

    fun onPrintClick() = onPrinterClick()

    /** Asks for the nearby-device permission; printing follows once it is granted. */
    fun onPrinterClick() = requestPrinterPermission.post(Unit)

    fun onPermissionGranted() = UiActionHandler(18, this).accept(Unit)

    fun onPrinterStatus(connected: Boolean) = printStatus.post(connected)

    /**
     * message is a string resource id, resolved here before posting.
     */
    fun onPrinterError(message: Int) = errorMessage.post(context.getString(message))

    /** A printer picked: its bonded device's serial-port socket is connected off the main thread, then the receipt prints. */
    fun onAppEvent(event: ActionEvent) {
        val picked = event.intent?.getParcelableExtra<SpinnerOutputModel>("OBJECT")
        // Only printer picks from the spinner go on; every other event is ignored.
        if (event.type != ActionType.SPINNER_SELECTION || picked?.spinnerType != SpinnerType.PRINTER) return
        // An index outside the device list ends here.
        val device = printer.devices.getOrNull(picked.selectedIndex) ?: return
        // The socket connects inside the callable, so a failed connect reaches the error consumer,
        // which emits the unable-to-connect message.
        callApi(Observable.fromCallable { device.createRfcommSocketToServiceRecord(SERIAL_PORT).apply { connect() } }, ValueConsumer { socket ->
            printer.device = device
            printer.socket = socket
            printer.outputStream = socket.outputStream
            printer.connected = true
            UiActionHandler(18, this).accept(Unit)
        }, ValueConsumer { printer.messageRelay.emit(R.string.unable_to_connect_device_make_sure_turned_on) }, false, null)
    }

    companion object {
        val SERIAL_PORT: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
