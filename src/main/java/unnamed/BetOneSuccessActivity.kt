/*
 * Gives an alert screen the bet-now title and a content binding whose root is a single centered
 * text view showing the bet-placed message.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.google.android.material.textview.MaterialTextView

/** Shown after a bet is placed without an order to open. */
class BetOneSuccessActivity : AlertActivity() {

    override val toolbarTitle: String get() = getString(R.string.bet_now)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = MaterialTextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.bet_placed)
        }
        // ViewBinding has only getRoot, so this lambda becomes a binding whose root is the message
        // view.
        contentBinding = ViewBinding { message }
    }
}
