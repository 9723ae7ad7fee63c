/*
 * Groups the bet screen's views into three ViewBinding classes. The screen binding receives every
 * view through its constructor, along with two nested bindings: the keypad and the bet list. Only
 * the bet list binding can look up its own view by id; the other two must be handed views that
 * were already found. Each getRoot returns the root it was built with.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Views of activity_bet_one, in the order BetOneActivity builds them. */
class ActivityBetOneBinding(
    private val rootView: LinearLayout,
    val a1AmountTextView: MaterialTextView, val a1LinearLayout: LinearLayout,
    val a2AmountTextView: MaterialTextView, val a2LinearLayout: LinearLayout,
    val a3AmountTextView: MaterialTextView, val a3LinearLayout: LinearLayout,
    val a4AmountTextView: MaterialTextView, val a4LinearLayout: LinearLayout,
    val a5AmountTextView: MaterialTextView, val a5LinearLayout: LinearLayout,
    val a6AbcLinearLayout: LinearLayout, val a6AmountTextView: MaterialTextView, val a6LabelTextView: MaterialTextView,
    val abcAmountTextView: MaterialTextView, val abcLabelTextView: MaterialTextView,
    val betButton: MaterialButton, val betDateLayout: MaterialTextView,
    val betOneRecyclerViewLayout: BetOneRecyclerViewBinding,
    val bigAmountTextView: MaterialTextView, val bigLinearLayout: LinearLayout, val bigSmallLinearLayout: LinearLayout,
    val boxCardView: MaterialCardView, val boxDividerView: View, val boxTextView: MaterialTextView,
    val clearButton: MaterialButton,
    val iBoxCardView: MaterialCardView, val iBoxTextView: MaterialTextView, val iboxDividerView: View,
    val keyboardLayout: KeypadBinding,
    val nestedScrollVIew: NestedScrollView,
    val numberSetCardView: MaterialCardView, val numberSetParentLayout: LinearLayout,
    val numberTypeRecyclerView: RecyclerView, val poolRecyclerView: RecyclerView, val providerTabRecyclerView: RecyclerView,
    val providerView: View,
    val rvCardView: MaterialCardView, val rvTextView: MaterialTextView,
    val smallAmountTextView: MaterialTextView, val smallLinearLayout: LinearLayout,
    val toolbarLayout: ToolbarBinding,
) : ViewBinding {
    /** The number slots, under the name the digit painter reads. */
    val numberContainer: LinearLayout get() = numberSetParentLayout
    // The constructor does not set it, so it must be assigned before its first read; an earlier
    // read throws UninitializedPropertyAccessException.
    lateinit var statusLayout: StatusLayout

    /** A status strip of the screen. */
    class StatusLayout(val container: View)

    // Returns the LinearLayout given first, which AlertActivity.showContent places under the
    // toolbar when this binding is assigned to contentBinding.
    override fun getRoot(): LinearLayout = rootView
}

/** The keypad include of activity_bet_one; its root is also the keypad layout. */
class KeypadBinding(
    private val rootView: LinearLayout, val keypadLayout: LinearLayout,
    val keypad0: MaterialTextView, val keypad1: MaterialTextView, val keypad2: MaterialTextView,
    val keypad3: MaterialTextView, val keypad4: MaterialTextView, val keypad5: MaterialTextView,
    val keypad6: MaterialTextView, val keypad7: MaterialTextView, val keypad8: MaterialTextView,
    val keypad9: MaterialTextView, val keypadAdd: ImageView, val keypadAddLinearLayout: LinearLayout,
    val keypadBack: MaterialTextView, val keypadClear: MaterialTextView, val keypadCollapseKeyboardImageView: ImageView,
    val keypadDelete: ImageView, val keypadNext: ImageView, val keypadPlus: MaterialTextView,
    val keypadRollLayout: LinearLayout, val keypadSave: MaterialTextView, val keypadSaveLinearLayout: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** The bet list include (layout_bet_one_recycler_view). */
class BetOneRecyclerViewBinding(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {
    /**
     * The root is the view given to bind; in ActivityBetOneConfirmationBinding that is the
     * betOneRecyclerViewLayout view.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Searches for recyclerView only inside view. If the id is absent there, findViewById
         * returns null and Kotlin's check on the non-null constructor parameter throws
         * NullPointerException; a view of another type throws ClassCastException.
         */
        fun bind(view: View) = BetOneRecyclerViewBinding(view, view.findViewById(R.id.recyclerView))
    }
}
