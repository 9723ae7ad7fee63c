/*
 * Inflates item_number_type and wraps it in a holder whose resolveColor picks between two colour
 * resources by a flag.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R

/** Holder of one item_number_type card; also resolves the card colours. */
class NumberTypeViewHolder(val binding: ItemNumberTypeBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Returns the holder itself, so callers resolve colours on the same object.
     */
    fun getResourceHelper() = this

    /** The colour [whenTrue] if [condition] holds, else [otherwise]. */
    fun resolveColor(whenTrue: Int, condition: Boolean, otherwise: Int): Int =
        itemView.context.getColor(if (condition) whenTrue else otherwise)

    companion object {
        fun create(parent: ViewGroup): NumberTypeViewHolder {
            // Passing false leaves attaching the view to the RecyclerView.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_number_type, parent, false)
                as com.google.android.material.card.MaterialCardView
            // The inflated card is passed twice, as the binding's root and as its card view.
            return NumberTypeViewHolder(ItemNumberTypeBinding(view, view.findViewById(R.id.numberTypeTextView), view))
        }
    }
}
