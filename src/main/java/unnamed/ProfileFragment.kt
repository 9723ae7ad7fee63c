/*
 * Builds the Profile tab in code with PageForm: a text block of the stored user's lines and a
 * log-out button. The button clears the session through SessionHelper, then emits a LOGIN
 * ActionEvent on AppEventBus. With no stored user, profileLines is empty and the text is blank.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evneren.sure4d.R
import com.evneren.sure4d.manager.ActionEvent

/** The main screen's Profile tab: the logged-in user and log-out. */
class ProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = PageForm(requireContext())
        form.text(profileLines().joinToString("\n"), R.id.pageTextView)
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
    // The name falls back to username, and null parts are dropped. The balance shows the currency
    // code, a space and two decimals, so 12.5 prints as the code followed by 12.50.
    return listOfNotNull(user.name ?: user.username, user.mobile, user.balance?.let { "${SessionHelper.currencyCode()} %.2f".format(it) })
}
