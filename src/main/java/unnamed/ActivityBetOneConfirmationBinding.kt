/*
 * Builds the bet confirmation screen's binding by inflating its layout and finding each view by
 * id. The nested bet list gets its own BetOneRecyclerViewBinding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/** Views of activity_bet_one_confirmation. */
class ActivityBetOneConfirmationBinding(
    private val rootView: View,
    val dateTextView: MaterialTextView,
    val poolRecyclerView: RecyclerView,
    val betOneRecyclerViewLayout: BetOneRecyclerViewBinding,
    val confirmButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityBetOneConfirmationBinding {
            // With no parent and attachToRoot false, the view stays detached;
            // AlertActivity.showContent adds it with match-parent layout params once it is
            // assigned to contentBinding.
            val view = inflater.inflate(R.layout.activity_bet_one_confirmation, null, false)
            // The arguments follow constructor order, and any missing id fails that parameter's
            // non-null check.
            return ActivityBetOneConfirmationBinding(
                view, view.findViewById(R.id.dateTextView), view.findViewById(R.id.poolRecyclerView),
                BetOneRecyclerViewBinding.bind(view.findViewById(R.id.betOneRecyclerViewLayout)),
                view.findViewById(R.id.confirmButton)
            )
        }
    }
}
