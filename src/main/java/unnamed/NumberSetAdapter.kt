package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R

/** Chips of text items (pools, providers, bet lines); the selected one is highlighted. */
open class NumberSetAdapter : BetListRenderer<String>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        NumberTypeViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val chip = holder as NumberTypeViewHolder
        chip.binding.numberTypeTextView.text = items[position]
        chip.binding.cardView.setCardBackgroundColor(
            chip.resolveColor(R.color.color_primary, selectedPosition == position, R.color.color_tertiary)
        )
    }
}

/** Provider tabs of Bet 1. */
class ProviderTabAdapter : NumberSetAdapter()
