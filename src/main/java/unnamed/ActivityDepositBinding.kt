/*
 * Holds the deposit screen's views. These cover a bank transfer section and a payment gateway
 * section, each with a list and a details layout, plus the amount input with its limit texts, the
 * QR code, receipt upload controls, and the submit and contact buttons. Four read-only properties
 * give some views a second name, and each getter returns the same view object on every read.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.evneren.sure4d.common.view.CustomTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** The deposit screen's views. */
class ActivityDepositBinding(
    private val rootView: LinearLayout,
    val amountEditText: CustomSpinnerEditText,
    val bankAccountCustomTextView: CustomTextView,
    val bankContentDetailsLinearLayout: LinearLayout,
    val bankCustomTextView: CustomTextView,
    val bankHolderCustomTextView: CustomTextView,
    val bankLinearLayout: LinearLayout,
    val bankRecyclerView: RecyclerView,
    val bankTransferCardView: LinearLayout,
    val bankTransferMethodLinearLayout: LinearLayout,
    val bottomContentLinearLayout: LinearLayout,
    val contactLinearLayout: LinearLayout,
    val contactSupportButton: MaterialButton,
    val contentScrollView: NestedScrollView,
    val copyImageView: ImageView,
    val extraInfoCardView: MaterialCardView,
    val extraInfoTextView: MaterialTextView,
    val fileNameText: MaterialTextView,
    val maxTextView: CustomTextView,
    val minAmountTextView: MaterialTextView,
    val minTextView: CustomTextView,
    val noticeTextView: MaterialTextView,
    val paymentGatewayCardView: LinearLayout,
    val paymentGatewayContentDetailsLinearLayout: LinearLayout,
    val paymentGatewayLinearLayout: LinearLayout,
    val paymentGatewayMethodLinearLayout: LinearLayout,
    val paymentGatewayRecyclerView: RecyclerView,
    val qrConstraintLayout: ConstraintLayout,
    val qrImageView: SimpleDraweeView,
    val qrVisibilityImageView: ImageView,
    val removeFileImageView: ImageView,
    val submitButton: MaterialButton,
    val uploadReceiptImage: ImageView,
) : ViewBinding {
    val minimumAmountTextView get() = minAmountTextView
    // Despite its name, this is paymentGatewayMethodLinearLayout, a LinearLayout, so only
    // LinearLayout members are reachable through it.
    val othersTitleTextView get() = paymentGatewayMethodLinearLayout
    // This is the same RecyclerView as paymentGatewayRecyclerView, so an adapter set through
    // either name is seen through both.
    val paymentOthersRecyclerView get() = paymentGatewayRecyclerView
    // This is also a LinearLayout, the gateway details layout, so showing or hiding it affects all
    // of that layout's children.
    val noMethodTextView get() = paymentGatewayContentDetailsLinearLayout

    override fun getRoot(): LinearLayout = rootView
}
