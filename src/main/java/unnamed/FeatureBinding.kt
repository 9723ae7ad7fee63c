/*
 * Hand-written ViewBinding for the bet feature row: bind looks up the three toggles and two
 * buttons by id under the given view, and getRoot returns that view.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/** The toggles and actions row (layout_bet_feature) of Bet 2 and Bet 3. */
class FeatureBinding(
    private val rootView: View,
    val serialToggle: MaterialTextView,
    val chooseTypeToggle: MaterialTextView,
    val singleToggle: MaterialTextView,
    val clearAction: MaterialButton,
    val enterAction: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * findViewById returns null for an id missing from the layout, and passing that to these
         * non-null parameters throws.
         */
        fun bind(view: View) = FeatureBinding(
            view, view.findViewById(R.id.serialToggle), view.findViewById(R.id.chooseTypeToggle),
            view.findViewById(R.id.singleToggle), view.findViewById(R.id.clearAction), view.findViewById(R.id.enterAction)
        )
    }
}
