package unnamed

import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** The transfer screen's views; the last argument is the layout variant. */
class ActivityTransferBinding(
    private val rootView: RelativeLayout,
    val amountEditText: View,
    val mobileEditText: View,
    val transferButton: View,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
