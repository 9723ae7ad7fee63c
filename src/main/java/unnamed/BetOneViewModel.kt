/*
 * Builds one or more bet lines from a number and nine amounts typed on a shared keypad, then sends
 * them with the draw date, provider and pool to the confirmation screen. loadBetInfo fills the
 * provider tabs, and onTabSelected sets the provider and pool. The keypad writes into whichever
 * field target names: the number at 0, or amounts 1 to 9. Every setter stores its value, pushes it
 * to its LiveEvent and recomputes the button states, so the outputs follow the private state. A
 * re-bet cover from onCoverData preloads the saved lines and the preferred provider and pool.
 */
package unnamed

import android.app.Application
import android.content.Intent
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetActivity
import com.evneren.sure4d.module.bet.model.BetOneModel
import com.evneren.sure4d.module.home.model.NumberSetModel
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.response.BetInfoCover
import com.evneren.sure4d.server.response.Provider
import com.evneren.sure4d.server.response.ReBetCover
import kotlin.random.Random

/**
 * Bet 1 entry: loads the draw date and providers, keeps the number and the amounts typed on the
 * keypad, the R/Box/iBox choice and the bet lines, and opens the confirmation with them.
 */
class BetOneViewModel(private val app: Application) : BaseViewModel() {

    val lifecycleRelay = LiveEvent<Any>()
    val dataManager: BetOneViewModel get() = this
    val updates = LiveEvent<Unit>(replay = false)

    val balanceText = LiveEvent<String>()
    val scrollTrigger = LiveEvent<Unit>(replay = false)
    val poolList = LiveEvent<List<String>>()
    val providerTabList = LiveEvent<List<String>>()
    val numberTypeList = LiveEvent<List<Int>>()
    val betOneList = LiveEvent<List<String>>()
    val numberSetCount = LiveEvent<Int>()
    val numberSet = LiveEvent<NumberSetModel>()
    val rvSelected = LiveEvent(false)
    val boxSelected = LiveEvent(false)
    val iBoxSelected = LiveEvent(false)
    val keyboardVisible = LiveEvent(false)
    val closeScreen = LiveEvent<Unit>(replay = false)
    val bigAmount = LiveEvent<String>()
    val smallAmount = LiveEvent<String>()
    val a1Amount = LiveEvent<String>()
    val a2Amount = LiveEvent<String>()
    val a3Amount = LiveEvent<String>()
    val a4Amount = LiveEvent<String>()
    val a5Amount = LiveEvent<String>()
    val a6Amount = LiveEvent<String>()
    val abcAmount = LiveEvent<String>()
    val poolTouchEnabled = LiveEvent(true)
    val providerTabTouchEnabled = LiveEvent(true)
    val betDate = LiveEvent<String>()
    val a6Label = LiveEvent("A6")
    val abcLabel = LiveEvent("ABC")
    val betButtonEnabled = LiveEvent(false)
    val message = LiveEvent<String>(replay = false)
    val navigation = LiveEvent<Intent>(replay = false)
    val selectedPosition = LiveEvent<Int>(replay = false)
    val keypadPosition = LiveEvent<Int>(replay = false)
    val resultReady = LiveEvent<Unit>(replay = false)
    val poolSelection = LiveEvent<Int>()
    val providerTabSelection = LiveEvent<Int>()
    val numberTypeSelection = LiveEvent<Int>()
    val betOneRefresh = LiveEvent<Unit>(replay = false)
    val tabSelection = LiveEvent<Int>(replay = false)
    val clearButtonEnabled = LiveEvent(false)
    val backTrigger = LiveEvent<Unit>(replay = false)

    /**
     * Field n (1 to 9) uses index n - 1: big is 1, small is 2, A1 to A6 are 3 to 8 and ABC is 9.
     * openKeypad, currentLine and onNumberSelect rely on this same order.
     */
    private val amountOutputs =
        listOf(bigAmount, smallAmount, a1Amount, a2Amount, a3Amount, a4Amount, a5Amount, a6Amount, abcAmount)
    /**
     * The raw text typed for each amount field, kept parallel to amountOutputs; an empty string
     * means the field is unset.
     */
    private val amounts = Array(amountOutputs.size) { "" }
    private var providers: List<Provider> = emptyList()
    private var provider = 0
    private var pool: String? = null
    /**
     * The required digit count of the number, either 4 or 3.
     */
    private var numberType = NUMBER_TYPES[0]
    private var number = ""
    private var toggles = BetOneModel(Status.OFF, Status.OFF, Status.OFF)
    /**
     * when(Status.ON) checks the toggles in order, and the first one that is ON gives the type.
     * With none on, the type is STRAIGHT. setBetType turns on at most one toggle.
     */
    private val betType: String
        get() = when (Status.ON) {
            toggles.rvStatus -> RV
            toggles.boxStatus -> BOX
            toggles.iBoxStatus -> IBOX
            else -> STRAIGHT
        }
    /**
     * 0 (FIELD_NUMBER) means the number; 1 to 9 mean an amount field.
     */
    private var target = FIELD_NUMBER
    /**
     * Index into lines of the line being edited, or null when the entry will be added as a new
     * line.
     */
    private var selectedLine: Int? = null
    private val lines = ArrayList<BetLine>()
    private var cover: ReBetCover? = null
    private var drawDate: String? = null

    /**
     * Replaces the saved lines with the cover's bets. The cover is kept so onBetInfo and
     * onTabSelected can prefer its provider and pool.
     */
    fun onCoverData(cover: ReBetCover) {
        this.cover = cover
        lines.clear()
        cover.bets?.let { lines.addAll(it) }
        publishLines()
    }

    fun onViewCreated() {
        numberTypeList.accept(NUMBER_TYPES)
        numberTypeSelection.accept(0)
        numberSetCount.accept(numberType)
        onDataUpdated(Unit)
        loadBetInfo()
        updateButtons()
    }

    fun onRetry() = loadBetInfo()
    fun onRefresh() = loadBetInfo()
    fun onResumed() = onDataUpdated(Unit)
    fun onBetDateClick() = loadBetInfo()
    fun onProviderClick() = scrollTrigger.accept(Unit)
    fun onTitleClick() = scrollTrigger.accept(Unit)

    fun onDataUpdated(unit: Unit) {
        // Shows two decimals; with no user it shows 0.00.
        balanceText.accept(String.format("%.2f", SessionHelper.user()?.balance ?: 0.0))
    }

    fun onHowToBetClick() = navigation.accept(Intent(app, HowToBetActivity::class.java))

    fun onBackClick() = closeScreen.accept(Unit)

    /**
     * Fetches the draw date and providers. A successful fetch goes to onBetInfo, and a failure
     * shows its message, or an empty string when it has none.
     */
    private fun loadBetInfo() {
        val serverUrl = SessionHelper.getServerUrl()
        callApi(
            ApiServiceFactory.create(AuthApi::class.java, serverUrl, 60L).fetchBetInfo(),
            { onBetInfo(it) },
            { message.accept(it.message ?: "") },
            true,
            serverUrl
        )
    }

    private fun onBetInfo(info: BetInfoCover) {
        drawDate = info.drawDate
        betDate.accept(info.drawDate ?: "")
        providers = info.providers.orEmpty()
        // Each tab is labelled with the provider's name, then its code, then an empty string.
        providerTabList.accept(providers.map { it.name ?: it.code ?: "" })
        val wanted = cover?.providers?.firstOrNull()
        // Picks the tab whose code matches the cover's first provider. indexOfFirst gives -1 when
        // there is no match or no cover, and that is raised to the first tab. This only emits the
        // selection; provider and pool change in onTabSelected.
        tabSelection.accept(providers.indexOfFirst { it.code == wanted }.coerceAtLeast(0))
    }

    fun onTabSelected(index: Int) {
        // An index with no provider is ignored and nothing changes.
        val chosen = providers.getOrNull(index) ?: return
        provider = index
        providerTabSelection.accept(index)
        val pools = chosen.pools.orEmpty()
        poolList.accept(pools)
        // Takes the cover's first pool that this provider offers, otherwise the provider's first
        // pool. With no pools this is null, so no poolSelection is sent and currentLine stays
        // null.
        pool = cover?.pools?.firstOrNull { it in pools } ?: pools.firstOrNull()
        pool?.let { poolSelection.accept(pools.indexOf(it)) }
        updateButtons()
    }

    fun onPoolClick(name: String) {
        pool = name
        // Sends -1 when the name is not in the current pool list.
        poolSelection.accept(poolList.getValue().orEmpty().indexOf(name))
        updateButtons()
    }

    fun onNumberTypeClick(type: Int) {
        // Sends the old type before the new one.
        numberSetCount.accept(numberType)
        numberType = type
        // The number is cleared because its required length changes. For example, switching from 4
        // to 3 drops "1234".
        number = ""
        numberTypeSelection.accept(NUMBER_TYPES.indexOf(type))
        numberSetCount.accept(type)
        numberSet.accept(NumberSetModel(numberType, number))
        updateButtons()
    }

    /**
     * Only records the index; nothing is emitted.
     */
    fun onSelectedChanged(index: Int) {
        selectedLine = index
    }

    fun onKeypadChanged(field: Int) {
        // Only records the field; unlike openKeypad, it neither shows the keypad nor emits.
        target = field
    }

    private fun openKeypad(field: Int) {
        target = field
        keyboardVisible.accept(true)
        keypadPosition.accept(field)
    }

    fun onNumberSetClick() = openKeypad(FIELD_NUMBER)
    fun onBigAmountClick() = openKeypad(1)
    fun onSmallAmountClick() = openKeypad(2)
    fun onA1AmountClick() = openKeypad(3)
    fun onA2AmountClick() = openKeypad(4)
    fun onA3AmountClick() = openKeypad(5)
    fun onA4AmountClick() = openKeypad(6)
    fun onA5AmountClick() = openKeypad(7)
    fun onA6AmountClick() = openKeypad(8)
    fun onAbcAmountClick() = openKeypad(9)

    fun onCollapseKeyboardClick() = keyboardVisible.accept(false)
    fun onBackPressEvent() = keyboardVisible.accept(false)

    fun onDigitClick(digit: Int) {
        // The number stops at numberType digits: with type 3, "12" becomes "127" and later digits
        // are ignored. An amount stops at MAX_AMOUNT_LENGTH, which is 6 characters.
        if (target == FIELD_NUMBER) {
            if (number.length < numberType) setNumber(number + digit)
        } else if (amounts[target - 1].length < MAX_AMOUNT_LENGTH) {
            setAmount(target, amounts[target - 1] + digit)
        }
    }

    fun onDeleteClick() {
        if (target == FIELD_NUMBER) setNumber(number.dropLast(1))
        else setAmount(target, amounts[target - 1].dropLast(1))
    }

    fun onKeypadClearClick() {
        if (target == FIELD_NUMBER) setNumber("") else setAmount(target, "")
    }

    /** Adds one to the amount being typed. */
    fun onPlusClick() {
        // Does nothing while the number is the target. Empty or non-whole-number text counts as 0,
        // so "" becomes "1" and "9" becomes "10".
        if (target != FIELD_NUMBER) setAmount(target, ((amounts[target - 1].toIntOrNull() ?: 0) + 1).toString())
    }

    /**
     * Steps through the fields 0 to 9 in a loop, modulo 10. From ABC (9), Next goes to the number
     * (0).
     */
    fun onNextClick() = openKeypad((target + 1) % (amounts.size + 1))
    /**
     * Adding 9 and taking modulo 10 steps back one field, so from the number (0) it goes to ABC
     * (9).
     */
    fun onKeypadBackClick() = openKeypad((target + amounts.size) % (amounts.size + 1))

    /** Fills the number slots with random digits. */
    fun onRollClick() = setNumber((1..numberType).joinToString("") { Random.nextInt(10).toString() })

    fun onAddClick() {
        // An incomplete entry only shows the invalid message; nothing is added.
        val line = currentLine() ?: return message.accept(app.getString(com.evneren.sure4d.R.string.bet_text_invalid))
        lines.add(line)
        clearEntry()
        publishLines()
    }

    /** Stores the entry over the selected line, or adds it when none is selected. */
    fun onKeypadSaveClick() {
        val index = selectedLine
        val line = currentLine()
        // A selected index that is still in range is overwritten. A valid entry with no such index
        // is added through onAddClick. An invalid entry is dropped without a message, and in every
        // case the keypad closes.
        if (index != null && line != null && index < lines.size) {
            lines[index] = line
            selectedLine = null
            clearEntry()
            publishLines()
        } else if (line != null) onAddClick()
        keyboardVisible.accept(false)
    }

    fun onSaveEvent() = onKeypadSaveClick()

    fun onNumberSelect(index: Int) {
        // An index with no line is ignored.
        val line = lines.getOrNull(index) ?: return
        selectedPosition.accept(index)
        selectedLine = index
        setNumber(line.number ?: "")
        // These amounts load into fields 1 to 9 in the same order currentLine writes them.
        listOf(line.big, line.small, line.a1, line.a2, line.a3, line.a4, line.a5, line.a6, line.abc)
            .forEachIndexed { i, amount -> setAmount(i + 1, amount?.let { formatAmount(it) } ?: "") }
        setBetType(line.betType ?: STRAIGHT)
    }

    fun onNumberDeselect(index: Int) {
        selectedLine = null
        clearEntry()
    }

    fun onNumberClear(index: Int) {
        // An index out of range is ignored; the selection is cleared only when the removed line
        // was the selected one.
        if (index !in lines.indices) return
        lines.removeAt(index)
        if (selectedLine == index) selectedLine = null
        publishLines()
    }

    /**
     * Tapping the active toggle returns to STRAIGHT, and tapping another toggle switches to it, so
     * only one is ever on.
     */
    fun onRvClick() = setBetType(if (betType == RV) STRAIGHT else RV)
    fun onBoxClick() = setBetType(if (betType == BOX) STRAIGHT else BOX)
    fun onIBoxClick() = setBetType(if (betType == IBOX) STRAIGHT else IBOX)

    fun onClearClick() {
        lines.clear()
        selectedLine = null
        clearEntry()
        publishLines()
    }

    fun onBetClick() {
        // Sends a copy of the saved lines plus the current entry when it is valid. The entry
        // itself is not added to lines. Nothing happens when both are empty.
        val bets = ArrayList(lines)
        currentLine()?.let { bets.add(it) }
        if (bets.isEmpty()) return
        val param = CustomPlaceBetParam(
            drawDate, arrayListOf(providers.getOrNull(provider)?.code ?: ""), arrayListOf(pool ?: ""), bets
        )
        navigation.accept(Intent(app, BetOneConfirmationActivity::class.java).putExtra("OBJECT", param))
        resultReady.accept(Unit)
    }

    private fun setNumber(value: String) {
        number = value
        numberSet.accept(NumberSetModel(numberType, number))
        updateButtons()
    }

    private fun setAmount(field: Int, value: String) {
        amounts[field - 1] = value
        amountOutputs[field - 1].accept(value)
        updateButtons()
    }

    private fun setBetType(type: String) {
        // Exactly the matching toggle is ON; STRAIGHT leaves all three OFF.
        toggles = BetOneModel(status(type == RV), status(type == BOX), status(type == IBOX))
        rvSelected.accept(type == RV)
        boxSelected.accept(type == BOX)
        iBoxSelected.accept(type == IBOX)
    }

    private fun status(on: Boolean) = if (on) Status.ON else Status.OFF

    private fun clearEntry() {
        // Each call below emits and recomputes the buttons, so one clear runs eleven updates.
        setNumber("")
        for (field in 1..amounts.size) setAmount(field, "")
        setBetType(STRAIGHT)
    }

    /** The entry as a bet line, or null while the number is short, no amount is set or no pool is picked. */
    private fun currentLine(): BetLine? {
        // An amount that is empty, not a number, zero or negative becomes null. For example, "",
        // "0" and "5" give null, null and 5.0.
        val values = amounts.map { it.toDoubleOrNull()?.takeIf { amount -> amount > 0 } }
        // A valid line needs the full number length, at least one positive amount and a pool.
        if (number.length != numberType || values.all { it == null } || pool == null) return null
        return BetLine(number, betType, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8])
    }

    private fun publishLines() {
        betOneList.accept(lines.map { it.summary() })
        betOneRefresh.accept(Unit)
        updateButtons()
    }

    private fun updateButtons() {
        // Bet is enabled for a valid entry or any saved line. Clear is enabled when anything is
        // typed or saved; a bet-type toggle alone does not enable it.
        betButtonEnabled.accept(currentLine() != null || lines.isNotEmpty())
        clearButtonEnabled.accept(number.isNotEmpty() || lines.isNotEmpty() || amounts.any { it.isNotEmpty() })
    }

    companion object {
        const val FIELD_NUMBER = 0
        const val STRAIGHT = "STRAIGHT"
        const val RV = "R"
        const val BOX = "BOX"
        const val IBOX = "IBOX"
        private const val MAX_AMOUNT_LENGTH = 6
        /**
         * The first entry, 4, is the default number type.
         */
        val NUMBER_TYPES = listOf(4, 3)
    }
}
