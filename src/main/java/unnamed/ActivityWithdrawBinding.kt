/*
 * Holds the withdraw screen's views: the balance text with its visibility and refresh images, the
 * bank list with a nested empty-list placeholder, the amount input, an info card, and the add-bank
 * and submit buttons. EmptyLayoutBinding takes both its root and emptyLayout from its caller.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** The withdraw screen's views. */
class ActivityWithdrawBinding(
    private val rootView: LinearLayout,
    val addBankButton: MaterialButton,
    val amountEditText: CustomSpinnerEditText,
    val balanceVisibilityImageView: ImageView,
    val bankRecyclerView: RecyclerView,
    val emptyBankLayout: EmptyLayoutBinding,
    val extraInfoCardView: MaterialCardView,
    val extraInfoTextView: MaterialTextView,
    val refreshImageView: ImageView,
    val submitButton: MaterialButton,
    val walletBalanceTextView: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** An empty-list placeholder's views. */
class EmptyLayoutBinding(private val rootView: LinearLayout, val emptyLayout: LinearLayout) : ViewBinding {
    /**
     * Returns the root that was passed in, which is a separate argument from emptyLayout.
     */
    override fun getRoot(): LinearLayout = rootView
}
