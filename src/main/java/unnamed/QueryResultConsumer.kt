package unnamed

import com.evneren.sure4d.module.bet.model.BetTwoModel
import com.evneren.sure4d.server.response.ContactUs

/** Fills Bet 2's rows from the typed text, a row per line (tag 0). */
class QueryResultConsumer(val tag: Int, val rows: ArrayList<BetTwoModel>, val target: Any) : ValueConsumer<String> {
    override fun accept(value: String) {
        rows.clear()
        value.lines().forEachIndexed { index, line -> rows.add(BetTwoModel(index, line)) }
    }
}

/** Fills Bet 2's default rows: "D", "#" and an empty bet line (tag 1). */
class EmptyQueryConsumer(val tag: Int, val rows: ArrayList<BetTwoModel>, val target: Any) : ValueConsumer<Any> {
    override fun accept(value: Any) {
        rows.clear()
        listOf("D", "#", "").forEachIndexed { index, text -> rows.add(BetTwoModel(index, text)) }
    }
}

/** Drops contacts the contact list cannot show: empty entries and entries without a value (tag 0). */
class ContactFilter(val tag: Int) : (ContactUs?) -> Any {
    override fun invoke(contact: ContactUs?): Any = contact == null || contact.value.isNullOrEmpty()
}
