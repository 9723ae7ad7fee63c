/*
 * ViewBinding for a referred user's page, built from a root inflated from
 * fragment_referral_user_detail; setUserList writes a UserList into the two text views.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.evneren.sure4d.server.response.UserList
import com.google.android.material.button.MaterialButton

/** Views of a referred user's page: name, turnover and last deposit, and the transfer and rename buttons. */
class FragmentReferralUserDetailBinding(private val rootView: LinearLayout) : ViewBinding {
    val usernameTextView: TextView = rootView.findViewById(R.id.usernameTextView)
    val detailTextView: TextView = rootView.findViewById(R.id.detailTextView)
    val transferButton: MaterialButton = rootView.findViewById(R.id.transferButton)
    val renameButton: MaterialButton = rootView.findViewById(R.id.renameButton)

    override fun getRoot() = rootView

    fun setUserList(user: UserList) {
        usernameTextView.text = user.username
        // Null fields are skipped and the rest go one per line; e.g. level "Gold", a null turnover
        // and a last deposit give two lines.
        detailTextView.text = listOfNotNull(user.level, user.totalTurnover, user.lastDepositDate).joinToString("\n")
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentReferralUserDetailBinding(inflater.inflate(R.layout.fragment_referral_user_detail, parent, attach) as LinearLayout)
    }
}
