/*
 * Holds the second bet screen's views. Most arrive through the constructor, while resultLayout and
 * expandableView are assigned afterwards.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.common.view.CustomBetTwoKeyboard
import com.evneren.sure4d.common.view.CustomProviderKeyboard
import com.google.android.material.appbar.AppBarLayout

/** Views of activity_bet_two. */
class ActivityBetTwoBinding(
    private val rootView: RelativeLayout,
    val itemLinearLayout: LinearLayout,
    val keyboard1: CustomBetTwoKeyboard,
    val featureView: FeatureBinding,
    val keyboard2: CustomProviderKeyboard,
    val rootLayout: LinearLayout,
) : ViewBinding {
    /**
     * Both must be set before their first read; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultLayout: View
    lateinit var expandableView: AppBarLayout

    override fun getRoot(): RelativeLayout = rootView
}
