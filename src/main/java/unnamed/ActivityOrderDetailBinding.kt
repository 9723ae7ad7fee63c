/*
 * Holds the order receipt's views: order and bet dates, order id, status and total amount, the
 * pool list, two bet script cards, the winning numbers area, the brand row and the printer icon.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.common.view.CustomTextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** The receipt screen's views. */
class ActivityOrderDetailBinding(
    private val rootView: LinearLayout,
    val betDateTextView: CustomTextView,
    val betScriptCardView: MaterialCardView,
    val betScriptTextView: MaterialTextView,
    val betTwoScriptCardView: MaterialCardView,
    val betTwoScriptTextView: MaterialTextView,
    val brandLinearLayout: LinearLayout,
    val myOrderNumberParentLayout: LinearLayout,
    val orderDateTextView: CustomTextView,
    val orderIdTextView: CustomTextView,
    val poolRecyclerView: RecyclerView,
    val printerImageView: ImageView,
    val statusTextView: CustomTextView,
    val totalAmountTextView: CustomTextView,
    val winNumberInnerLinearLayout: LinearLayout,
    val winNumberLinearLayout: LinearLayout,
) : ViewBinding {
    /**
     * Returns the LinearLayout given first to the constructor.
     */
    override fun getRoot(): LinearLayout = rootView
}
