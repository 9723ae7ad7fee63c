/*
 * Keeps the Bet 2 rows of typed text in betTwoList and exposes the screen state as LiveEvent
 * outputs for the activity. Loading the bet info ends in onLoaded, and only after that do row
 * changes push a row count and refresh the enter and clear buttons. Typing goes to currentIndex
 * through onInputTextChange. Enter parses every row into a CustomPlaceBetParam and posts a
 * confirmation Intent to navigation, or posts an error message.
 */
package unnamed

import android.app.Application
import android.content.Intent
import com.evneren.sure4d.R
import com.evneren.sure4d.module.bet.model.BetTwoModel
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetTwoActivity
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.response.BetInfoCover
import com.evneren.sure4d.server.response.Provider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Bet 2: rows of bet text ("D" draw line, "#" pool line, then "number#big#small" lines) typed with
 * the custom keyboards; enter checks them and opens the confirmation.
 */
class BetListViewModel(private val app: Application) : BaseViewModel() {

    val activityDisposables = LiveEvent<CompositeDisposable>()
    val betKeyboardVisible = LiveEvent(false)
    val providerKeyboardVisible = LiveEvent(false)
    val serialSelected = LiveEvent(false)
    val rowCount = LiveEvent<Int>()
    val rowColor = LiveEvent<Pair<Int, Int>>(replay = false)
    val chooseTypeSelected = LiveEvent(false)
    val singleSelected = LiveEvent(false)
    val enterEnabled = LiveEvent(false)
    val betKeyboardEnabled = LiveEvent(true)
    val providerKeyboardEnabled = LiveEvent(true)
    val clearEnabled = LiveEvent(false)
    val rootEnabled = LiveEvent(true)
    val rowsEnabled = LiveEvent(true)
    val inputText = LiveEvent<String>(replay = false)
    val navigation = LiveEvent<Intent>(replay = false)
    val closeScreen = LiveEvent<Unit>(replay = false)
    val providerSource = LiveEvent<List<Provider>>()
    val keyword = LiveEvent<String>()
    val betList = LiveEvent<List<BetTwoModel>>(replay = false)
    val betTwoList = LiveEvent<List<BetTwoModel>>()
    val reset = LiveEvent<Unit>(replay = false)

    /** The row the keyboard types into (-1: none). */
    var currentIndex = -1
        private set
    /**
     * The row picked for a single-row clear; null sends onClearClick down its other branch.
     * Picking a row color or typing resets it.
     */
    private var clearRow: Int? = null
    /**
     * The row now painted in the primary color, kept so the next pick can turn it back to grey.
     */
    private var coloredRow: Int? = null
    private var providers: List<Provider> = emptyList()
    private var drawDate: String? = null
    /**
     * False until the first bet info call succeeds or fails; setRows checks it.
     */
    private var loaded = false

    init {
        bindInput(betList) { setRows(it) }
        bindInput(reset) { UiActionHandler(4, this).accept(null) }
    }

    fun onLoad() = DispatchCallback(3, this).accept(Unit)

    fun setInitialText(text: String) = keyword.accept(text)

    fun setRefreshing(refreshing: Boolean) = rootEnabled.accept(!refreshing)

    /** Bet info arrived: keeps the draw date and providers and shows the rows. */
    fun onBetInfoLoaded(info: BetInfoCover) {
        drawDate = info.drawDate
        providerSource.accept(info.providers.orEmpty())
        onLoaded()
    }

    fun onBetInfoError(error: Throwable) {
        errorMessage.accept(error.message ?: "")
        onLoaded()
    }

    private fun onLoaded() {
        loaded = true
        setRefreshing(false)
        notifyChanged(false)
    }

    fun onProviderChange(list: List<Provider>) {
        providers = list
    }

    /** Rows from a finished bet's text, one per line. */
    fun setBetDoneList(text: String) = setRows(text.lines().mapIndexed { i, line -> BetTwoModel(i, line) })

    private fun setRows(rows: List<BetTwoModel>) {
        // An empty list becomes the three default rows: "D", "#" and one blank bet row.
        betTwoList.accept(rows.ifEmpty { List(DEFAULT_ROWS) { BetTwoModel(it, defaultText(it)) } })
        // Before loading ends, rows are stored, but the row count and the buttons wait for
        // onLoaded.
        if (loaded) notifyChanged(false)
    }

    fun selectIndex(index: Int) {
        currentIndex = index
    }

    /** Sets row [index] to [text]; [refresh] also updates the enter and clear buttons. */
    fun applyValue(index: Int, text: String, refresh: Boolean) {
        // Works on a copy and publishes a new list, so the list observers already hold is not
        // changed. An index outside the rows does nothing.
        val rows = betTwoList.getValue().orEmpty().toMutableList()
        if (index !in rows.indices) return
        rows[index] = BetTwoModel(index, text)
        betTwoList.accept(rows)
        if (refresh) updateButtons()
    }

    /** Rebuilds the rows on screen; [quiet] skips the button update. */
    fun notifyChanged(quiet: Boolean) {
        rowCount.accept(betTwoList.getValue().orEmpty().size)
        if (!quiet) updateButtons()
    }

    fun onIndexChange(index: Int) {
        currentIndex = index
        clearRow = index
    }

    fun onItemColorChange(index: Int) {
        clearRow = null
        coloredRow?.let { rowColor.accept(it to R.color.color_grey_D9) }
        coloredRow = index
        rowColor.accept(index to R.color.color_primary)
    }

    /** Typed text of the current row; text in the last row adds an empty row below it. */
    fun onInputTextChange(text: String) {
        // With rows D, # and blank and currentIndex 2, typing "1234#10" stores it in row 2 and
        // appends blank row 3. The append uses the quiet refresh because applyValue has already
        // updated the buttons.
        val rows = betTwoList.getValue().orEmpty()
        clearRow = null
        // Text equal to the stored row is ignored, so repeated identical events add no rows.
        if (currentIndex !in rows.indices || rows[currentIndex].input == text) return
        applyValue(currentIndex, text, true)
        if (currentIndex == rows.lastIndex && text.isNotEmpty()) {
            betTwoList.accept(betTwoList.getValue().orEmpty() + BetTwoModel(rows.size, ""))
            notifyChanged(true)
        }
    }

    fun onHowToBetClick() = navigation.accept(Intent(app, HowToBetTwoActivity::class.java))

    fun onSerialToggle() = serialSelected.accept(serialSelected.getValue() != true)
    fun onSingleToggle() = singleSelected.accept(singleSelected.getValue() != true)

    fun onChooseTypeToggle() {
        val on = chooseTypeSelected.getValue() != true
        chooseTypeSelected.accept(on)
        providerKeyboardVisible.accept(on)
    }

    fun onKeyboardVisibilityChange(visible: Boolean) = betKeyboardVisible.accept(visible)

    fun onBackPress() {
        betKeyboardVisible.accept(false)
        providerKeyboardVisible.accept(false)
        chooseTypeSelected.accept(false)
    }

    /** Clears the row whose clear icon was tapped, or every row. */
    fun onClearClick() {
        // The chosen row is taken and reset first, so a second tap goes to the other branch.
        val row = clearRow
        clearRow = null
        if (row == null) return UiActionHandler(4, this).accept(null)
        applyValue(row, defaultText(row), true)
        notifyChanged(false)
    }

    fun onEnterAction() {
        val param = parse() ?: return errorMessage.accept(app.getString(R.string.bet_text_invalid))
        navigation.accept(Intent(app, BetOneConfirmationActivity::class.java).putExtra("OBJECT", param))
    }

    /** The order the rows describe, or null when a line is malformed or a part is missing. */
    private fun parse(): CustomPlaceBetParam? {
        // Rows "D", "#ABC", "1234#10#5" and "567#2" give pools A, B and C, and bets 1234 (big 10,
        // small 5) and 567 (big 2, no small). Text after the leading D is not read.
        val rows = betTwoList.getValue().orEmpty().map { it.input.orEmpty().trim() }
        if (rows.size < 3 || !rows[0].startsWith("D") || !rows[1].startsWith("#")) return null
        val pools = rows[1].drop(1).filter { it.isLetter() }.map { it.toString() }
        val type = if (serialSelected.getValue() == true) BetOneViewModel.RV else BetOneViewModel.STRAIGHT
        val bets = rows.drop(2).filter { it.isNotEmpty() }.map { line ->
            val parts = LINE.matchEntire(line)?.groupValues ?: return null
            BetLine(parts[1], type, parts[2].toDouble(), parts[3].toDoubleOrNull())
        }
        if (pools.isEmpty() || bets.isEmpty()) return null
        // Owners are the codes of the providers from onProviderChange that offer at least one
        // chosen pool; providers with a null code are dropped.
        val owners = providers.filter { p -> p.pools.orEmpty().any { it in pools } }.mapNotNull { it.code }
        return CustomPlaceBetParam(drawDate, ArrayList(owners), ArrayList(pools), ArrayList(bets))
    }

    private fun updateButtons() {
        val rows = betTwoList.getValue().orEmpty()
        // Enter needs at least one non-blank bet row. Clear needs any row that differs from its
        // default, and a row with a null index is compared with "D".
        enterEnabled.accept(rows.drop(2).any { !it.input.isNullOrBlank() })
        clearEnabled.accept(rows.any { it.input != defaultText(it.index ?: 0) })
    }

    private fun defaultText(index: Int) = when (index) {
        0 -> "D"
        1 -> "#"
        else -> ""
    }

    companion object {
        private const val DEFAULT_ROWS = 3
        /**
         * The whole line must match: a 3- or 4-digit number, #, a whole-number big, and an
         * optional # with a small. "1234#10.5" and "12#3" both fail.
         */
        private val LINE = Regex("(\\d{3,4})#(\\d+)(?:#(\\d+))?")
    }
}

/** A relay's values as a stream. */
val <T : Any> LiveEvent<T>.changes: Observable<T> get() = this
