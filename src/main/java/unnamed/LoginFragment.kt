/*
 * Builds the Login tab's form in code. A button tap passes the typed mobile number and password to
 * the shared MainViewModel's login. Each loginError value is written into the form's error text.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evneren.sure4d.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** The main screen's Login tab: mobile number and password, logged in through the server. */
class LoginFragment : Fragment() {
    /**
     * The view model is scoped to the activity, so this tab shares state with the main screen.
     */
    private val viewModel: MainViewModel by activityViewModel()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = PageForm(requireContext())
        val mobile = form.field(R.string.mobile, R.id.mobileEditText)
        val password = form.field(R.string.password, R.id.passwordEditText, password = true)
        val error = form.text()
        form.button(R.string.login, R.id.loginButton) { viewModel.login(mobile.text.toString(), password.text.toString()) }
        disposables.add(viewModel.loginError.subscribe { error.text = it })
        return form.root
    }

    override fun onDestroyView() {
        // Clearing ends the error subscription before the view goes away. clear, unlike dispose,
        // leaves the container usable, so a later onCreateView can subscribe again.
        disposables.clear()
        super.onDestroyView()
    }
}
