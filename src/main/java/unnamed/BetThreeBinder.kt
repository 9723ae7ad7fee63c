/*
 * Groups the bet-three root layout with its input, keypad and feature views into one ViewBinding;
 * getRoot returns the layout.
 */
package unnamed

import android.widget.EditText
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.common.view.CustomBetThreeKeyboard

/** Views of activity_bet_three. */
class BetThreeBinder(
    private val rootView: RelativeLayout,
    val inputEditText: EditText,
    val keyboard: CustomBetThreeKeyboard,
    val featureView: FeatureBinding,
) : ViewBinding {
    /**
     * The same keypad object as keyboard.
     */
    val customBetThreeKeyboard: CustomBetThreeKeyboard get() = keyboard

    override fun getRoot(): RelativeLayout = rootView
}
