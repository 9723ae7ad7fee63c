/*
 * ViewBindings for a history page. The root is the swipe-refresh layout whose isRefreshing the
 * history dispatchers set, and DateRangePickerBinding.bind builds the date row from views looked
 * up by id.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomTextView
import com.evneren.sure4d.common.view.LottieAnimatorSwipeRefreshLayout
import com.google.android.material.button.MaterialButton

/** A history page's views. */
class FragmentHistoryBinding(
    private val rootView: LottieAnimatorSwipeRefreshLayout,
    val dateRangePicker: DateRangePickerBinding,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LottieAnimatorSwipeRefreshLayout = rootView
}

/** The from/to date picker row's views. */
class DateRangePickerBinding(
    private val rootView: LinearLayout,
    val fromDateLayout: CustomTextView,
    val toDateLayout: CustomTextView,
    val clearButton: MaterialButton,
    val applyButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view has to be the date row's LinearLayout root; any other type fails the cast.
         */
        fun bind(view: View) = DateRangePickerBinding(
            view as LinearLayout,
            view.findViewById(R.id.fromDateLayout),
            view.findViewById(R.id.toDateLayout),
            view.findViewById(R.id.clearButton),
            view.findViewById(R.id.applyButton),
        )
    }
}
