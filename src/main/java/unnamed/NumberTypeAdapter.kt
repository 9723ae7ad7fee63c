/*
 * Renders integer number types as selectable cards in a RecyclerView. onCreateViewHolder inflates
 * each card and builds its binding, failing fast if the label view is missing. onBindViewHolder
 * calls the base binding, then colors the card based on whether the holder's adapter position
 * equals selectedPosition, and labels it with the number followed by "D". primaryHighlight picks
 * which secondary color resource goes into that color choice.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

class NumberTypeAdapter : BetListRenderer<Int>() {

    /**
     * Only true selects the tertiary color; false and null both select the hint text color.
     */
    var primaryHighlight: Boolean? = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first, and the card color and label are applied after it.
        super.onBindViewHolder(holder, position)
        val numberTypeHolder = holder as NumberTypeViewHolder
        val numberType = items[position]
        val binding = numberTypeHolder.binding
        if (numberType != null) {
            // With selectedPosition 2, only the holder at binding position 2 passes true into
            // resolveColor; a null selection passes false for every card.
            val selected = selectedPosition
            if (primaryHighlight == true) {
                binding.cardView.setCardBackgroundColor(
                    numberTypeHolder.getResourceHelper().resolveColor(
                        R.color.color_primary,
                        selected != null && selected == numberTypeHolder.bindingAdapterPosition,
                        R.color.color_tertiary
                    )
                )
            } else {
                binding.cardView.setCardBackgroundColor(
                    numberTypeHolder.getResourceHelper().resolveColor(
                        R.color.color_primary,
                        selected != null && selected == numberTypeHolder.bindingAdapterPosition,
                        R.color.color_hint_text
                    )
                )
            }
            // For example, 4 displays as "4D"; a null item skips color and label, leaving whatever
            // the recycled view last showed.
            binding.numberTypeTextView.text = "${numberType}D"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = CommonUtils.inflate(parent, R.layout.item_number_type, parent, false)
        // The root of item_number_type must be a MaterialCardView, and it serves as both root and
        // card in the binding.
        val numberTypeTextView = ViewBindingHelper.findChildView(view, R.id.numberTypeTextView) as MaterialTextView?
        if (numberTypeTextView != null) {
            val cardView = view as MaterialCardView
            return NumberTypeViewHolder(ItemNumberTypeBinding(cardView, numberTypeTextView, cardView))
        }
        // Reached only when the label view is absent; the message names the missing resource ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.numberTypeTextView))
    }
}
