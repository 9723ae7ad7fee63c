/*
 * Builds the Join now form in code with PageForm. It has five fields, each with a text line under
 * it, then a register button and a general error line. Typing feeds each field's LiveEvent input
 * on the view model, and each validation message is written to the line under its field. The
 * button passes Unit to TaskDispatcher with the view model.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.evneren.sure4d.R
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The main screen's Join now tab: the registration form, each field checked by TaskDispatcher 21. */
class RegisterFragment : Fragment() {
    private val viewModel: RegisterViewModel by viewModel()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val form = PageForm(requireContext())
        with(viewModel) {
            field(form, R.string.mobile, R.id.mobileEditText, false, mobileInput, displayPhoneError)
            field(form, R.string.full_name, R.id.fullNameEditText, false, fullNameInput, fullNameValidation)
            field(form, R.string.password, R.id.passwordEditText, true, password, passwordValidation)
            field(form, R.string.confirm_password, R.id.confirmPasswordEditText, true, confirmPassword, confirmPasswordValidation)
            field(form, R.string.otp, R.id.otpEditText, false, otpInput, otpValidation)
        }
        form.button(R.string.register, R.id.registerButton) { TaskDispatcher(21, viewModel).accept(Unit) }
        // Created after the button, so request errors show below it.
        val error = form.text()
        disposables.add(viewModel.errorMessage.subscribe { error.text = it })
        return form.root
    }

    /** A field whose text feeds [input] and under which [validation]'s message shows. */
    private fun field(form: PageForm, hint: Int, id: Int, password: Boolean, input: LiveEvent<String>, validation: LiveEvent<String>) {
        val edit: EditText = form.field(hint, id, password)
        val error = form.text()
        // RxBinding's textChanges emits the current text on subscribe, so each input first
        // receives the empty starting text.
        disposables.add(edit.textChanges().subscribe { input.emit(it.toString()) })
        disposables.add(validation.subscribe { error.text = it })
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so a rebuilt view can add its new
        // subscriptions to it.
        disposables.clear()
        super.onDestroyView()
    }
}
