/*
 * Shows any list as padded, full-width text rows, taking each row's text from label(), which
 * subclasses override. Lists are replaced through submit or extended through append, and the other
 * list setters call one of these. Taps are published on itemClick by position, and the row at
 * selectedPosition is highlighted.
 */
package unnamed

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay3.PublishRelay

/** A list of one-line text rows; a tap emits the row's position and the chosen row is highlighted. */
open class BaseListAdapter : RecyclerView.Adapter<BaseListAdapter.Holder>() {
    /** One text row. */
    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    val items = ArrayList<Any?>()
    val itemClick: PublishRelay<Int> = PublishRelay.create()
    /**
     * -1 means no row is highlighted, since no bound position equals it.
     */
    var selectedPosition = -1
        private set

    open fun label(item: Any?): String = item.toString()

    fun submit(list: List<*>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun append(list: List<*>) {
        val start = items.size
        items.addAll(list)
        // Only the new range is announced, so the rows already shown are not rebound.
        notifyItemRangeInserted(start, list.size)
    }

    fun replaceItems(list: List<*>) = submit(list)
    fun setItems(list: List<*>) = submit(list)
    fun updateItems(list: List<*>) = submit(list)
    fun appendItems(list: List<*>) = append(list)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(24, 24, 24, 24)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = label(items[position])
        holder.textView.setBackgroundColor(if (position == selectedPosition) Color.parseColor("#FFFFE082") else Color.TRANSPARENT)
        // The position is read at tap time, so it stays correct after rows are inserted above. It
        // is NO_POSITION (-1) if the row has been removed.
        holder.textView.setOnClickListener { itemClick.accept(holder.bindingAdapterPosition) }
    }
}
