/*
 * Holds the main screen's views as plain fields: MainBinding groups each bottom tab's background,
 * icon, layout and label, plus the included toolbar, and ToolbarBinding wraps that bar. The tab
 * callbacks read these fields directly. Each ToolbarBinding constructor fills only its own
 * lateinit fields, so reading a field that belongs to the other variant throws
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/** Views of the main screen: the tab bar and the toolbar. */
class MainBinding(
    private val rootView: LinearLayout,
    val homeBackgroundView: View, val homeImageView: ImageView, val homeLayout: ConstraintLayout, val homeTextView: TextView,
    val joinNowBackgroundView: View, val joinNowImageView: ImageView, val joinNowLayout: ConstraintLayout, val joinNowTextView: TextView,
    val liveChatLayout: ConstraintLayout,
    val loginBackgroundView: View, val loginImageView: ImageView, val loginLayout: ConstraintLayout, val loginTextView: TextView,
    val profileBackgroundView: View, val profileImageView: ImageView, val profileLayout: ConstraintLayout, val profileTextView: TextView,
    val toolbarLayout: ToolbarBinding,
    val walletBackgroundView: View, val walletImageView: ImageView, val walletLayout: ConstraintLayout, val walletTextView: TextView
) : ViewBinding {
    /**
     * The constructor does not set these four; each must be assigned before its first read, or the
     * read throws UninitializedPropertyAccessException.
     */
    lateinit var mainNavHostFragment: View
    lateinit var navHostFragment: View
    lateinit var dashboardNavHostFragment: View
    lateinit var appBarLayout: View

    /**
     * Returns the LinearLayout given to the constructor.
     */
    override fun getRoot() = rootView
}

/** Views of an included toolbar: the bet screens' bar or the main screen's bar with its drawer button. */
class ToolbarBinding(private val rootView: View) : ViewBinding {
    lateinit var backImageView: ImageView
    lateinit var balanceTextView: MaterialTextView
    lateinit var howToBetImageView: ImageView
    lateinit var titleTextView: MaterialTextView
    lateinit var toolbarRefreshImageView: ImageView
    lateinit var drawerLayout: RelativeLayout

    /**
     * Bet-bar variant: sets the five bar views and leaves drawerLayout unset.
     */
    constructor(
        root: LinearLayout, back: ImageView, balance: MaterialTextView, howToBet: ImageView,
        title: MaterialTextView, refresh: ImageView
    ) : this(root) {
        backImageView = back
        balanceTextView = balance
        howToBetImageView = howToBet
        titleTextView = title
        toolbarRefreshImageView = refresh
    }

    /**
     * Drawer variant: variant is not read, and only drawerLayout is set, so the five bar fields
     * stay unset.
     */
    constructor(variant: Int, root: RelativeLayout, drawer: RelativeLayout) : this(root) {
        drawerLayout = drawer
    }

    /**
     * The same view as getRoot(), under the name that callers use for the bar.
     */
    val toolbar: View get() = rootView

    override fun getRoot() = rootView
}
