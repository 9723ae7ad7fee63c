/*
 * Adds tap handling and a saved selection to the chip adapter. Without a listener it binds like a
 * plain NumberSetAdapter.
 */
package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

/** Pool chips; with a [listener] (Bet 1's bet lines) taps and long taps go to it. */
class PoolAdapter internal constructor(private val listener: PoolListener? = null) : NumberSetAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        listener ?: return
        // bindingAdapterPosition is read at tap time, so an item that has moved reports its
        // current place.
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition, selectedPosition) }
        holder.itemView.setOnLongClickListener { listener.onItemLongClick(holder.bindingAdapterPosition); true }
    }

    /**
     * -1 stands for no selection, and restoreState turns it back into null.
     */
    fun saveState(outState: Bundle) = outState.putInt(KEY_SELECTED, selectedPosition ?: -1)

    fun restoreState(state: Bundle) = setSelectedPosition(state.getInt(KEY_SELECTED, -1).takeIf { it >= 0 })

    companion object {
        private const val KEY_SELECTED = "POOL_ADAPTER_SELECTED"
    }
}
