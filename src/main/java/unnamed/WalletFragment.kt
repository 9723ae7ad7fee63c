/*
 * Builds the Wallet tab's page in code with PageForm: a text block of profile lines, then one
 * button for each wallet screen. Deposit, withdraw and history buttons start their activities
 * directly, while transfer is handed to CallbackDispatcher.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evneren.sure4d.R
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity

/** The main screen's Wallet tab: the user's balance and the wallet screens. */
class WalletFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = PageForm(requireContext())
        // Each profile line becomes its own row of the text, joined by newlines.
        form.text(profileLines().joinToString("\n"), R.id.pageTextView)
        for ((label, page) in listOf(
            R.string.deposit to DepositActivity::class.java, R.string.withdraw to WithdrawActivity::class.java,
            R.string.history to HistoryActivity::class.java
        )) form.button(label, View.generateViewId()) { startActivity(Intent(requireContext(), page)) }
        // Transfer does not start an activity here; it goes through CallbackDispatcher with kind
        // 24 and this fragment.
        form.button(R.string.transfer, View.generateViewId()) { CallbackDispatcher(24, this).accept(Unit) }
        return form.root
    }
}
