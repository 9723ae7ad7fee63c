package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.body.CustomPlaceBetParam

/** The confirmation's bet lines; a tapped line is the one the keyboard edits. */
class BetAdapter(private val listener: BetClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var lines: List<BetLine> = emptyList()
    private var pools = ""
    private var clickedIndex: Int? = null
    private var inputClicked = false

    /** Shows the bet lines of [param] with its pools. */
    @SuppressLint("NotifyDataSetChanged")
    fun additionalSetPool(param: CustomPlaceBetParam) {
        lines = param.bets.orEmpty()
        pools = param.pools.orEmpty().joinToString(" ")
        notifyDataSetChanged()
    }

    fun getIndexByClickedInputListener(): Int? = clickedIndex

    fun isInputClicked(clicked: Boolean) {
        inputClicked = clicked
    }

    /** Writes the typed [amount] as the Big amount of the tapped line. */
    fun setInputData(amount: String) {
        val index = clickedIndex?.takeIf { inputClicked } ?: return
        lines.getOrNull(index)?.big = amount.toDoubleOrNull()
        notifyItemChanged(index)
    }

    override fun getItemCount() = lines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        NumberTypeViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as NumberTypeViewHolder
        row.binding.numberTypeTextView.text = "${lines[position].summary()}  $pools"
        row.binding.cardView.setCardBackgroundColor(
            row.resolveColor(R.color.color_primary, clickedIndex == position, R.color.color_tertiary)
        )
        row.itemView.setOnClickListener {
            clickedIndex = row.bindingAdapterPosition
            listener.onItemClick(row.bindingAdapterPosition)
        }
    }

    fun saveState(outState: Bundle) = outState.putInt(KEY_CLICKED, clickedIndex ?: -1)

    fun restoreState(state: Bundle) {
        clickedIndex = state.getInt(KEY_CLICKED, -1).takeIf { it >= 0 }
    }

    companion object {
        private const val KEY_CLICKED = "BET_ADAPTER_CLICKED"
    }
}

/** One line of text for a bet: number, kind and the amounts that are set. */
fun BetLine.summary(): String {
    val sizes = listOf("B" to big, "S" to small, "A1" to a1, "A2" to a2, "A3" to a3, "A4" to a4, "A5" to a5, "A6" to a6, "ABC" to abc)
    return (listOf(number ?: "", betType ?: "") + sizes.mapNotNull { (label, amount) -> amount?.let { label + formatAmount(it) } })
        .joinToString(" ")
}

/** An amount without a trailing ".0". */
fun formatAmount(amount: Double): String = if (amount % 1.0 == 0.0) amount.toLong().toString() else amount.toString()
