package unnamed

import com.evneren.sure4d.server.response.Bank
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/** Where a bank list is shown: the deposit's company banks or the withdrawal's own banks. */
enum class BankListMode { DEPOSIT, WITHDRAW }

/** The bank list; in withdraw mode a tap selects the bank by id. */
class BankAdapter(val mode: BankListMode = BankListMode.DEPOSIT) : BaseListAdapter() {
    val selectedId: BehaviorRelay<String> = BehaviorRelay.create()
    val selectItem: Observable<Bank> = itemClick.map { items[it] as Bank }

    init {
        selectedId.subscribe { id -> setSelectedPosition(items.indexOfFirst { (it as Bank).id == id }) }
    }

    override fun label(item: Any?): String = (item as Bank).let {
        if (mode == BankListMode.WITHDRAW) "${it.name} ${it.accountNo}" else it.name.orEmpty()
    }

    fun setBankSelection(position: Int) = setSelectedPosition(position)

    fun submitList(list: List<Bank>) = submit(list)
}
