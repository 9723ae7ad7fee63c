/*
 * Base adapter that keeps a nullable item list and an optional selected position, replaces the
 * list through setList, and publishes the tapped item on itemClick. Subclasses create and bind
 * their own views, and they call this onBindViewHolder to get the click handler.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay3.PublishRelay

/** List adapter base: holds the items, an optional selected position, and emits the tapped item. */
abstract class BetListRenderer<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<T?>()
    val itemClick: PublishRelay<T> = PublishRelay.create()
    val itemClickEvent get() = itemClick

    private var selected: Int? = null
    val selectedPosition: Int? get() = selected

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<T>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setData(list: List<T>?) = setList(list)

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int?) {
        selected = position
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // A tap on a row being removed, or on a null item, emits nothing.
            if (pos != RecyclerView.NO_POSITION) items[pos]?.let { itemClick.accept(it) }
        }
    }
}
