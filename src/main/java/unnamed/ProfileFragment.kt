package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evneren.sure4d.R
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity

/** The main screen's Profile tab: the logged-in user, the wallet screens and log-out. */
class ProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = PageForm(requireContext())
        form.text(profileLines().joinToString("\n"), R.id.pageTextView)
        for ((label, page) in listOf(
            R.string.deposit to DepositActivity::class.java, R.string.withdraw to WithdrawActivity::class.java,
            R.string.transfer to TransferActivity::class.java, R.string.history to HistoryActivity::class.java
        )) form.button(label, View.generateViewId()) { startActivity(Intent(requireContext(), page)) }
        form.button(R.string.logout, R.id.logoutButton) {
            SessionHelper.logout()
            AppEventBus.events.emit(ActionEvent(ActionType.LOGIN))
        }
        return form.root
    }
}

/** The stored user's name, mobile number and balance. */
fun profileLines(): List<String> {
    val user = SessionHelper.user() ?: return emptyList()
    return listOfNotNull(user.name ?: user.username, user.mobile, user.balance?.let { "${SessionHelper.currencyCode()} %.2f".format(it) })
}
