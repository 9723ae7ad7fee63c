/*
 * Shows and places an order that setPlaceBetParam must store first; until then, getPool and
 * confirmBet do nothing. getPool publishes the order's draw date and pools, and enables confirm
 * only when it has bets. confirmBet sends the order with placeBet. On success, a returned balance
 * is saved into the session user, and the result goes to betPlaced or nextForm depending on
 * whether an order id came back.
 */
package unnamed

import com.evneren.sure4d.module.bet.model.BetTwoOpenKeyboardModel
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.response.AData
import com.evneren.sure4d.server.response.BetCover
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Bet confirmation: shows the order it was given, lets a line's amount be changed and places it. */
class BetRoundViewModel : BaseViewModel() {

    val disposable = LiveEvent<CompositeDisposable>()
    val drawDate = LiveEvent<String>()
    val poolList = LiveEvent<List<String>>()
    val refreshPool = LiveEvent<CustomPlaceBetParam>()
    val inputValue = LiveEvent<String>(replay = false)
    val confirmButtonEnabled = LiveEvent(false)
    val error = LiveEvent<String>(replay = false)
    val prepareGlobalDialog = LiveEvent<Unit>(replay = false)
    val toggleCustomKeyboard = LiveEvent<BetTwoOpenKeyboardModel>(replay = false)
    val nextForm = LiveEvent<Unit>(replay = false)
    val betPlaced = LiveEvent<BetCover>(replay = false)
    val roundDataList = LiveEvent<List<RoundData>>()
    val selectedAData = LiveEvent<AData>()

    private var param: CustomPlaceBetParam? = null
    private var lastSelectedIndex: Int? = null

    fun setPlaceBetParam(param: CustomPlaceBetParam) {
        this.param = param
    }

    fun getPool() {
        val order = param ?: return
        drawDate.accept(order.drawDate ?: "")
        poolList.accept(order.pools.orEmpty())
        refreshPool.accept(order)
        confirmButtonEnabled.accept(!order.bets.isNullOrEmpty())
    }

    fun toggleToCustomKeyboard(index: Int) = toggleCustomKeyboard.accept(BetTwoOpenKeyboardModel(true, index))

    fun updateLastSelectedIndex(index: Int) {
        lastSelectedIndex = index
    }

    fun updateIBoxIndex(index: Int) = updateLastSelectedIndex(index)

    /** The amount typed for the selected line. */
    fun updateInputValue(amount: Int) {
        // Returns early when no line is selected. The amount is emitted only when that index names
        // an existing bet, and it is not written into the order.
        if (param?.bets?.getOrNull(lastSelectedIndex ?: return) != null) inputValue.accept(amount.toString())
    }

    fun confirmBet() {
        val order = param ?: return
        // Confirm stays disabled while the request runs. Only a failure enables it again; after a
        // success it stays off.
        confirmButtonEnabled.accept(false)
        val serverUrl = SessionHelper.getServerUrl()
        callApi(
            ApiServiceFactory.create(AuthApi::class.java, serverUrl, 60L).placeBet(order),
            { onPlaced(it) },
            {
                confirmButtonEnabled.accept(true)
                error.accept(serverErrorText(it))
            },
            true,
            serverUrl
        )
    }

    private fun onPlaced(cover: BetCover) {
        val user = SessionHelper.user()
        // The balance is saved only when there is a session user and the response carries a
        // balance.
        if (user != null && cover.balance != null) {
            user.balance = cover.balance
            SessionHelper.saveUser(user)
        }
        // With an order id the cover goes to betPlaced; without one, nextForm fires.
        if (cover.orderId != null) betPlaced.accept(cover) else nextForm.accept(Unit)
    }

    /** A draw round and its bet type. */
    class RoundData(val betType: RoundBetType?)

    /** A round's bet type with its data. */
    class RoundBetType(val a: AData?)
}
