/*
 * Shows contacts as padded, full-width text rows and reports taps. setItems replaces the whole
 * list and redraws every row. Each bound row reads its position only when it is tapped, so the
 * value emitted on items is the row's place at that moment.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.server.response.ContactUs
import com.jakewharton.rxrelay3.PublishRelay

/** The contact list: one row per contact (its name and value); a tap emits its position on [items]. */
class ContactUsAdapter : RecyclerView.Adapter<BaseListAdapter.Holder>() {
    private val contacts = ArrayList<ContactUs?>()
    val items: PublishRelay<Int> = PublishRelay.create()

    fun setItems(list: List<*>) {
        contacts.clear()
        // Each element is cast to ContactUs?, so nulls are kept and show as empty rows.
        list.mapTo(contacts) { it as ContactUs? }
        notifyDataSetChanged()
    }

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseListAdapter.Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(24, 24, 24, 24)
    })

    override fun onBindViewHolder(holder: BaseListAdapter.Holder, position: Int) {
        holder.textView.text = contacts[position]?.let { "${it.name.orEmpty()}: ${it.value.orEmpty()}" }
        holder.textView.setOnClickListener { items.accept(holder.bindingAdapterPosition) }
    }
}
